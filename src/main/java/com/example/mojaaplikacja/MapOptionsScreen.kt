/*
 * Shows the options screen in a Scaffold and, above it, the dialog for the update check.
 * MapOptionsScreenContent receives the coroutine scope and three state holders, and its update
 * card hands these holders to the check it launches. This function draws the dialog from the
 * holders. The confirm button appears only when a download address is set; it closes the dialog
 * and then opens the address through the platform URI handler.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalUriHandler

/**
 * Options screen: the cards of MapOptionsScreenContent and the dialog that shows the result of the
 * update check.
 */
@Composable
fun MapOptionsScreen(
    onBack: () -> Unit,
    onNavigateToMapSettings: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToMyDogs: () -> Unit,
    onNavigateToOrganizationMenu: () -> Unit,
    onNavigateToTrailOptions: () -> Unit,
    onNavigateToEmergencyContacts: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val updateDialogApkUrl = remember { mutableStateOf<String?>(null) }
    val updateDialogMessage = remember { mutableStateOf<String?>(null) }
    // Only this flag decides whether the dialog shows; the message and the address keep their last
    // values after the dialog closes.
    val showUpdateDialog = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current

    Scaffold { padding ->
        MapOptionsScreenContent(
            onBack = onBack,
            onMapSettings = onNavigateToMapSettings,
            onProfile = onNavigateToProfile,
            onMyDogs = onNavigateToMyDogs,
            onTrailOptions = onNavigateToTrailOptions,
            onOrganization = onNavigateToOrganizationMenu,
            onEmergencyContacts = onNavigateToEmergencyContacts,
            scope = scope,
            updateDialogApkUrl = updateDialogApkUrl,
            updateDialogMessage = updateDialogMessage,
            showUpdateDialog = showUpdateDialog
        )(padding)
    }

    if (showUpdateDialog.value) {
        // Copied into a local so that the null check smart-casts it for openUri.
        val apkUrl = updateDialogApkUrl.value
        AlertDialog(
            onDismissRequest = { showUpdateDialog.value = false },
            title = { Text("Aktualizacja") },
            text = { Text(updateDialogMessage.value ?: "") },
            confirmButton = {
                // Without a download address there is nothing to open, so only the cancel button is left.
                if (apkUrl != null) {
                    TextButton(onClick = {
                        showUpdateDialog.value = false
                        uriHandler.openUri(apkUrl)
                    }) {
                        Text("Pobierz")
                    }
                }
            },
            // Called, not passed: as a composable function value the class lacks the compiled lambda's entry point.
            dismissButton = { remember(showUpdateDialog) { MapOptionsUpdateDialogCancelButton(showUpdateDialog) }.invoke() }
        )
    }
}
