/*
 * Cancels logout by only setting the shared dialog flag to false.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun MainMenuLogoutCancelButton(showLogoutDialog: MutableState<Boolean>) {
    // No remember keys, so it keeps writing to the first state object it received.
    val closeDialog = androidx.compose.runtime.remember {
        {
            showLogoutDialog.value = false
        }
    }

    TextButton(
        onClick = closeDialog,
        content = { Text("Anuluj") }
    )
}
