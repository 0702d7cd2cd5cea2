/*
 * Shows a Start and a Cancel button side by side, 8 dp apart. Both buttons close the warning
 * dialog by setting the shared state to false, and Start then also runs the two callbacks.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal class TrackingButtons(
    private val onClearPoints: () -> Unit,
    private val onStartTracking: () -> Unit,
    private val showStartWarningDialog: MutableState<Boolean>,
) {
    
    /**
     * Declared as operator invoke, so an instance is drawn by calling it like a function, for
     * example trackingButtons().
     */
    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = {
                    showStartWarningDialog.value = false
                    onClearPoints()      // Clear old points
                    onStartTracking()
                },
            ) {
                Text("Start")
            }
            // Cancel only hides the dialog and runs neither callback.
            OutlinedButton(
                onClick = {
                    showStartWarningDialog.value = false
                },
            ) { Text("Cancel") }
        }
    }
}
