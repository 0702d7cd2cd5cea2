/*
 * Sends an SOS from the current location. A click launches a coroutine that posts the latitude and
 * longitude with a bearer token, stores the returned alert in the shared activeSOS state on
 * success and toasts the outcome. It closes the send dialog whatever happened.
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
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SosSendButton(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val currentLocation: LocationPoint?,
    private val context: Context,
    private val activeSOS: MutableState<SOSAlert?>,
    private val showSOSDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // currentLocation is a key, so passing in a different location rebuilds the lambda rather
        // than keeping the earlier captured position.
        val onClick: () -> Unit = remember(scope, sessionManager, currentLocation, context) {
            {
                scope.launch {
                    val token = sessionManager.getBearerToken()
                    // Without a token or a known location, nothing is sent and no toast appears,
                    // yet the dialog below is still closed.
                    if (token != null && currentLocation != null) {
                        try {
                            val resp = ApiClient.service.triggerSOSAlert(
                                token,
                                SOSAlertCreate(currentLocation.latitude, currentLocation.longitude)
                            )
                            if (resp.isSuccessful) {
                                // resp.body() can be null even on success, in which case activeSOS
                                // is cleared rather than set.
                                activeSOS.writeActiveSos(resp.body())
                                Toast.makeText(context, "✅ SOS wysłane!", Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(context, "❌ Błąd wysyłania SOS", Toast.LENGTH_SHORT).show()
                        } catch (_: Exception) { Toast.makeText(context, "❌ Błąd połączenia", Toast.LENGTH_SHORT).show() }
                    }
                    showSOSDialog.writeShowSosDialog(false)
                }
            }
        }
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = Color.Red)) { sendSosLabel() }
    }
}
