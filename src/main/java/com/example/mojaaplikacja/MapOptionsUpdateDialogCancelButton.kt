/*
 * Cancel button for an update dialog that hides the dialog by setting the shared showUpdateDialog
 * flag to false.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class MapOptionsUpdateDialogCancelButton(
    private val showUpdateDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click lambda is remembered, so the same instance is reused across recompositions. It
        // captures the state holder, not its value.
        TextButton(
            onClick = remember {
                {
                    showUpdateDialog.value = false
                }
            },
            content = { Text("Anuluj") }
        )
    }
}
