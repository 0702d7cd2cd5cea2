/*
 * Renders a button that saves the current trail under a generated name and then starts a new
 * tracking session. Clicking it first hides the start warning dialog, then builds the name, then
 * passes it to onSaveTrail. Only when the save reports back through its callback are the recorded
 * points cleared and tracking restarted.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun GoogleMapsTrackingSaveButton(
    sessionManager: SessionManager,
    onSaveTrail: (String, ((Int) -> Unit)?) -> Unit,
    onClearPoints: () -> Unit,
    onStartTracking: () -> Unit,
    showStartWarningDialog: MutableState<Boolean>,
    trackingMode: MutableState<String>
) {
    // The lambda is rebuilt only when one of these four callbacks changes, and trackingMode.value
    // is read at click time, not at composition.
    val handleSaveAndStart = remember(sessionManager, onSaveTrail, onClearPoints, onStartTracking) {
        {
            showStartWarningDialog.value = false
            val currentDate = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
            // In "human" mode the user's name is the prefix and any other mode value takes the dog
            // branch; a null from the session falls back to a fixed label, giving for example
            // "Pies - " followed by the dd.MM.yyyy HH:mm timestamp.
            val trailName = if (trackingMode.value == "human") {
                "${sessionManager.getUserImie() ?: "Człowiek"} - $currentDate"
            } else {
                "${sessionManager.getActiveDogName() ?: "Pies"} - $currentDate"
            }
            
            // Clearing and restarting happen only inside this callback, so if onSaveTrail never
            // calls it the old points stay and tracking does not start; the Int it passes is
            // ignored.
            onSaveTrail(trailName) { _ ->
                onClearPoints()
                onStartTracking()
            }
        }
    }
    Button(onClick = handleSaveAndStart) { Text("Zapisz i rozpocznij nowy") }
}
