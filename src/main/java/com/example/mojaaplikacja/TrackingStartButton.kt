package com.example.mojaaplikacja

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun TrackingStartButton(
    sessionManager: SessionManager,
    onSaveTrail: (String, (Int) -> Unit) -> Unit,
    onClearPoints: () -> Unit,
    onStartTracking: () -> Unit,
    showStartWarningDialog: androidx.compose.runtime.MutableState<Boolean>,
    trackingMode: androidx.compose.runtime.MutableState<String>
) {
    // The click lambda is remembered and rebuilt only when one of the four listed arguments
    // changes; both MutableState values are read at click time.
    Button(
        onClick = remember(sessionManager, onSaveTrail, onClearPoints, onStartTracking) {
            {
                showStartWarningDialog.value = false
                val dateFormat = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.getDefault())
                val now = dateFormat.format(java.util.Date())
                // The name is the user's first name in human mode, or else the active dog's name,
                // falling back to "Człowiek" or "Pies" on null. It is followed by " - " and the
                // local time in dd.MM.yyyy HH:mm.
                val baseName = if (trackingMode.value == "human") {
                    "${sessionManager.getUserImie() ?: "Człowiek"} - $now"
                } else {
                    "${sessionManager.getActiveDogName() ?: "Pies"} - $now"
                }
                // Points are cleared and tracking starts only when onSaveTrail invokes this
                // callback; the trail ID it passes is ignored.
                onSaveTrail(baseName) {
                    onClearPoints()
                    onStartTracking()
                }
            }
        },
        content = { TrackingStartButtonLabel() }
    )
}
