/*
 * Draws the form for adding a waypoint: an emoji header, a single-line text field, and Cancel/Add
 * buttons in a row. Edits in the text field write straight into the shared waypointDescription
 * state, so whoever owns that state sees every keystroke. Both buttons close the dialog by setting
 * showWaypointDialog to false and then clear the description. Only the Add button first passes the
 * current text to onAddWaypoint.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the caller's MutableState objects, not their current values, so every read and write here
 * works on the same state the caller observes.
 */
class WaypointCardColumnContent(
    private var waypointDescription: MutableState<String>,
    private var onAddWaypoint: (String) -> Unit,
    private var showWaypointDialog: MutableState<Boolean>,
) {
    /**
     * Reads waypointDescription.value during composition, so any change to that state recomposes
     * this content.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Sekcja z emoji i tytułem
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "💎",
                    fontSize = 48.sp
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = "Dodaj punkt",
                    color = Color(0xFF1976D2),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Pole tekstowe do wpisania opisu punktu
            OutlinedTextField(
                value = waypointDescription.value,
                onValueChange = { waypointDescription.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Opis punktu") },
                placeholder = { Text("Wpisz opis") },
                singleLine = true
            )

            // Przyciski akcji
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel drops the typed text without calling onAddWaypoint. Weight 1f on both
                // buttons splits the row width evenly between them.
                OutlinedButton(
                    onClick = {
                        showWaypointDialog.value = false
                        waypointDescription.value = ""
                    },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Anuluj")
                }
                // Order matters here: onAddWaypoint must read the description before it is reset
                // to an empty string, or it would always get empty text. Empty input is passed on
                // unchanged, with no check.
                Button(
                    onClick = {
                        onAddWaypoint(waypointDescription.value)
                        showWaypointDialog.value = false
                        waypointDescription.value = ""
                    },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Dodaj")
                }
            }
        }
    }
}
