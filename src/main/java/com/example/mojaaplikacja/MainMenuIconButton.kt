/*
 * Shows an exit icon button that opens the logout dialog by setting the shared flag to true.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun MainMenuIconButton(showLogoutDialog: MutableState<Boolean>) {
    // With no remember keys, this lambda stays bound to the first showLogoutDialog passed in.
    val openDialog = androidx.compose.runtime.remember {
        {
            showLogoutDialog.value = true
        }
    }

    IconButton(
        onClick = openDialog,
        content = { Icon(Icons.Default.ExitToApp, contentDescription = "Wyloguj") }
    )
}
