/*
 * Asks whether to end the user's active SOS. The confirm button object receives the scope,
 * session, context and both state holders so it can carry out the resolve. Tapping outside passes
 * false to writeShowResolveSosDialog, and the cancel button gets the same visibility holder.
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
 * Dialog that resolves the user's active SOS; shown while showResolveSOSDialog is set.
 */
@Composable
fun ResolveSosDialog(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showResolveSOSDialog: MutableState<Boolean>
) {
    // Returning early emits nothing, so the dialog vanishes on the first recomposition after the
    // flag turns false.
    if (!showResolveSOSDialog.value) return
    AlertDialog(
        onDismissRequest = { showResolveSOSDialog.writeShowResolveSosDialog(false) },
        title = { Text("SOS jest aktywny") },
        text = { Text("Czy chcesz dezaktywować swój alert SOS?") },
        confirmButton = { ResolveSosButton(scope, sessionManager, context, activeSOS, showResolveSOSDialog)() },
        dismissButton = { ResolveSosDismissButton(showResolveSOSDialog)() }
    )
}
