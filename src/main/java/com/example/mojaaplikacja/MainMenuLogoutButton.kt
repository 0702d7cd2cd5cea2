/*
 * Confirms logout: one tap hides the dialog first, then runs the caller's logout action.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun MainMenuLogoutButton(
    onLogout: () -> Unit,
    showLogoutDialog: MutableState<Boolean>
) {
    // Keyed on onLogout so a new callback rebuilds the lambda; showLogoutDialog is not a key.
    val closeDialogAndLogout = androidx.compose.runtime.remember(onLogout) {
        {
            showLogoutDialog.value = false
            onLogout()
        }
    }

    TextButton(
        onClick = closeDialogAndLogout,
        content = { Text("Wyloguj") }
    )
}
