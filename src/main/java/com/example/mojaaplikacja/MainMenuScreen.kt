/*
 * Shows the main menu in a Scaffold and forwards the navigation callbacks to the menu content.
 * Logout is driven by one remembered Boolean that the top bar receives. The confirmation dialog
 * shows while it is true, and dismissing the dialog or pressing cancel sets it back to false.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.SessionManager

/**
 * Main menu: the top bar's logout icon opens a confirmation dialog; only its "Wyloguj" button calls
 * onLogout.
 */
@Composable
fun MainMenuScreen(
    sessionManager: SessionManager,
    onTracking: () -> Unit,
    onTrackingGoogle: () -> Unit,
    onWorkJournal: () -> Unit,
    onMapOptions: () -> Unit,
    onLogout: () -> Unit
) {
    // The top bar, the dialog and both buttons share this holder. It survives recomposition but
    // resets when the screen leaves the composition.
    val showLogoutDialog = remember { mutableStateOf(false) }

    Scaffold(topBar = { MainMenuTopBar(showLogoutDialog) }) { padding ->
        MainMenuScreenContent(
            padding = padding,
            onStartTracking = onTracking,
            sessionManager = sessionManager,
            onStartTrackingGoogleMaps = onTrackingGoogle,
            onDogWorkJournal = onWorkJournal,
            onMapOptions = onMapOptions
        )
    }

    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = { Text("Wylogowanie") },
            text = { Text("Czy na pewno chcesz się wylogować?") },
            confirmButton = { MainMenuLogoutButton(onLogout, showLogoutDialog) },
            dismissButton = { MainMenuLogoutCancelButton(showLogoutDialog) }
        )
    }
}
