/*
 * Renders a green "OK" button whose click launches a coroutine in the caller's scope to resolve
 * the current SOS alert through ApiClient.service. The request is sent only when the session gives
 * a bearer token and getActiveSOS returns an alert. A successful response clears the alert via
 * setActiveSOS and shows a toast.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SosResolveButton(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showResolveSOSDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            scope.launch {
                val token = sessionManager.getBearerToken()

                if (token != null && getActiveSOS(activeSOS) != null) {
                    try {
                        val response = ApiClient.service.resolveSOSAlert(
                            token,
                            getActiveSOS(activeSOS)!!.id
                        )
                        // A non-success response leaves the alert set and shows no toast.
                        if (response.isSuccessful) {
                            setActiveSOS(activeSOS, null)
                            Toast.makeText(context, "✅ SOS dezaktywowany", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Any exception thrown by the call only shows an error toast and leaves
                        // the alert set.
                        Toast.makeText(context, "❌ Błąd", Toast.LENGTH_SHORT).show()
                    }
                }
                // Reached after each branch above, including a skipped request, so the dialog flag
                // is set to false.
                setResolveDialogShown(showResolveSOSDialog, false)
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
    ) {
        Text("OK")
    }
}
