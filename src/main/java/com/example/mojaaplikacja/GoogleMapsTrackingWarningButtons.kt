/*
 * Shows the two choices of the start warning: one discards the recorded points and starts
 * tracking, the other only closes the warning. Both set showStartWarningDialog to false before
 * doing anything else.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
internal fun GoogleMapsTrackingWarningButtons(
    onClearPoints: () -> Unit,
    onStartTracking: () -> Unit,
    showStartWarningDialog: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Unlike the save button, there is no save step here: the points are cleared and tracking
        // starts right after the dialog is hidden.
        val handleClearAndStart = remember(onClearPoints, onStartTracking) {
            {
                showStartWarningDialog.value = false
                onClearPoints()
                onStartTracking()
            }
        }
        OutlinedButton(onClick = handleClearAndStart) { Text("Usuń i rozpocznij") }
        // Remembered with no keys, so it keeps the showStartWarningDialog holder captured on the
        // first composition.
        val dismissWarning = remember {
            {
                showStartWarningDialog.value = false
            }
        }
        OutlinedButton(onClick = dismissWarning) { Text("Anuluj") }
    }
}
