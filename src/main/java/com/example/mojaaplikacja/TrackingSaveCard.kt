/*
 * Shows a card where the user names a trail and asks for it to be saved; the caller owns all state
 * through the MutableState parameters. The button hands the current name to onSaveTrail along with
 * a callback, and that callback stores the returned trail id and raises the save-dialog flag.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun TrackingSaveCard(
    trailName: MutableState<String>,
    onSaveTrail: (String, (Int) -> Unit) -> Unit,
    sessionManager: SessionManager,
    showSaveDialog: MutableState<Boolean>,
    savedTrailId: MutableState<Int>,
    showRatingDialog: MutableState<Boolean>
) {
    Card {
        Column(
            modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            TextField(
                value = trailName.value,
                onValueChange = { trailName.value = it },
                label = { Text("Nazwa trasy") },
                modifier = Modifier.fillMaxWidth()
            )

            Button(
                onClick = {
                    onSaveTrail(trailName.value) { trailId ->
                        savedTrailId.value = trailId
                        // The id is stored before the flag is raised, so anything shown by the
                        // flag can already read it.
                        showSaveDialog.value = true
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Zapisz trasę")
            }
        }
    }
}
