/*
 * Shows a one-to-five star and notes dialog after a trail is saved and passes the result to
 * sendTrailRating. Rating and notes live in remembered state inside the dialog, so each opening
 * starts empty. Confirm copies both values, launches the send in the given scope and then
 * dismisses. While shouldRequireNotes is true, the confirm button stays disabled until the notes
 * are non-blank. Skipping or dismissing sends nothing.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dialog oceny trasy po zapisie: gwiazdki 1-5 i notatki, wysyłane do PUT api/trails/{id}/rating.
 * The rating is sent in the caller's scope, so it outlives the dialog that closes at once.
 */
@Composable
fun TrailRatingDialog(
    scope: CoroutineScope,
    trailId: Int,
    sessionManager: SessionManager,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Stays null until a star is tapped, so confirming without tapping passes a null rating to
    // sendTrailRating.
    val rating = remember { mutableStateOf<Int?>(null) }
    val notes = remember { mutableStateOf("") }
    // Read on each recomposition. It controls both the notes label and whether confirm is enabled.
    val requireNotes = sessionManager.shouldRequireNotes()

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Oceń trasę") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Trudność trasy")
                Row {
                    for (star in 1..5) {
                        TextButton(onClick = { rating.value = star }) {
                            // Stars up to the chosen value are filled, so a rating of 3 fills
                            // stars 1 to 3 and leaves 4 and 5 empty. Tapping only sets a value, so
                            // a rating cannot be cleared back to null.
                            Text(
                                if ((rating.value ?: 0) >= star) "★" else "☆",
                                color = Color(0xFFFFC107),
                                fontSize = 24.sp
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = notes.value,
                    onValueChange = { notes.value = it },
                    label = { Text(if (requireNotes) "Notatki (wymagane)" else "Notatki") },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val ratingValue = rating.value
                    val notesValue = notes.value
                    scope.launch { sendTrailRating(sessionManager, ratingValue, notesValue, trailId, context) }
                    onDismiss()
                },
                enabled = !requireNotes || notes.value.isNotBlank(),
                content = TrailRatingDialogButtonLabels.saveLabel
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = TrailRatingDialogButtonLabels.skipLabel)
        }
    )
}
