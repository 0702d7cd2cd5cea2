/*
 * Draws the save form: a header, a single-line name field, and Cancel and Save buttons, all backed
 * by MutableState objects the caller passes in. Cancel and a Save with a non-blank name both close
 * the dialog and clear the name. Save also passes the name to onSaveTrail, whose trailId callback
 * may raise the rating dialog for the new trail.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

@Composable
private fun ColumnScope.TrackingSaveCardContent(
    trailName: MutableState<String>,
    onSaveTrail: (String, (Int) -> Unit) -> Unit,
    sessionManager: SessionManager,
    showSaveDialog: MutableState<Boolean>,
    savedTrailId: MutableState<Int?>,
    showRatingDialog: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(text = "🐕", fontSize = 48.sp)
            Spacer(Modifier.height(4.dp))
            Text(text = "Zapisz trasę tropienia", fontSize = 20.sp, color = Color(0xFF4A148C), fontWeight = FontWeight.Bold)
        }
        val trailNameValue = readTrailName(trailName)
        OutlinedTextField(
            value = trailNameValue,
            onValueChange = remember { { newValue: String -> writeTrailName(trailName, newValue) } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nazwa trasy") },
            placeholder = { Text("np. Tropienie 11.03.2026") },
            singleLine = true
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = remember { { writeShowSaveDialog(showSaveDialog, false); writeTrailName(trailName, "") } },
                modifier = Modifier.weight(1f)
            ) { Text("Anuluj") }
            // Save is disabled for empty or whitespace-only names, such as "   ".
            val trailNameNotEmpty = !readTrailName(trailName).isBlank()
            Button(
                onClick = remember(onSaveTrail, sessionManager) {
                    {
                        // The click checks the name again instead of relying only on the enabled
                        // flag.
                        if (!readTrailName(trailName).isBlank()) {
                            onSaveTrail(readTrailName(trailName)) { trailId ->
                                if (sessionManager.shouldAskRatingAfterTrail()) {
                                    // The trail id is stored before the dialog flag is set, so the
                                    // id is in place when the rating dialog shows.
                                    writeSavedTrailId(savedTrailId, trailId)
                                    writeShowRatingDialog(showRatingDialog, true)
                                }
                            }
                            // These run right after onSaveTrail returns and do not wait for its
                            // trailId callback.
                            writeShowSaveDialog(showSaveDialog, false)
                            writeTrailName(trailName, "")
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                enabled = trailNameNotEmpty
            ) { Text("Zapisz") }
        }
    }
}
