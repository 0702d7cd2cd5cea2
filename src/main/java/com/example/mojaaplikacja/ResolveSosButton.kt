/*
 * Marks an active SOS as resolved. A click launches a coroutine that takes a bearer token and the
 * current alert's id and calls the resolve endpoint. On success it clears the shared activeSOS
 * state, and it always closes the resolve dialog afterwards.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResolveSosButton(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val context: Context,
    private val activeSOS: MutableState<SOSAlert?>,
    private val showResolveSOSDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // The lambda is remembered only against scope, sessionManager and context. activeSOS and
        // the dialog flag are state holders read and written when the click runs, so their current
        // values are seen without rebuilding the lambda.
        val onClick: () -> Unit = remember(scope, sessionManager, context) {
            {
                scope.launch {
                    val token = sessionManager.getBearerToken()
                    val sosId = activeSOS.readActiveSos()?.id
                    if (token != null && sosId != null) {
                        try {
                            val resp = ApiClient.service.resolveSOSAlert(token, sosId)
                            // A response that is not successful leaves activeSOS unchanged and
                            // shows no toast; only a thrown exception reports an error.
                            if (resp.isSuccessful) {
                                activeSOS.writeActiveSos(null)
                                Toast.makeText(context, "✅ SOS dezaktywowany", Toast.LENGTH_SHORT).show()
                            }
                        } catch (_: Exception) { Toast.makeText(context, "❌ Błąd", Toast.LENGTH_SHORT).show() }
                    }
                    showResolveSOSDialog.writeShowResolveSosDialog(false)
                }
            }
        }
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
        ) { resolveSosLabel() }
    }
}
