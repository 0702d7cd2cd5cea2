/*
 * Asks for confirmation before raising an SOS. The confirm button object receives currentLocation
 * as it was at this composition, which may be null, together with the session, context and both
 * state holders. Tapping outside passes false to writeShowSosDialog, and the cancel button gets
 * the same visibility holder.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Dialog that raises an SOS at currentLocation; shown while showSOSDialog is set.
 */
@Composable
fun SosSendDialog(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    currentLocation: LocationPoint?,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showSOSDialog: MutableState<Boolean>
) {
    // Nothing is composed while the flag is false, so the dialog leaves the screen on the first
    // recomposition after the flag is cleared.
    if (!showSOSDialog.value) return
    AlertDialog(
        onDismissRequest = { showSOSDialog.writeShowSosDialog(false) },
        title = { Text("🆘 Wysłać SOS?") },
        text = { Text("Twoje kontakty alarmowe zobaczą alert z Twoją aktualną lokalizacją.") },
        confirmButton = { SosSendButton(scope, sessionManager, currentLocation, context, activeSOS, showSOSDialog)() },
        dismissButton = { SosDismissButton(showSOSDialog)() }
    )
}
