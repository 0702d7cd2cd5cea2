/*
 * A text button that only closes the resolve-SOS dialog by setting its shared flag to false,
 * without touching the active alert or calling the server.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ResolveSosDismissButton(
    private val showResolveSOSDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val onClick: () -> Unit = remember {
            { showResolveSOSDialog.writeShowResolveSosDialog(false) }
        }
        TextButton(onClick = onClick) { resolveDismissLabel() }
    }
}
