/*
 * Renders the card body of a dialog for adding a map waypoint with a text description. The caller
 * owns the description and the dialog's visibility as MutableState objects, and this composable
 * reads and writes them directly. The chosen text leaves only through onAddWaypoint.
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
import androidx.compose.material3.Card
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

@Composable
fun WaypointDialogContent(
    waypointDescription: MutableState<String>,
    onAddWaypoint: (String) -> Unit,
    showWaypointDialog: MutableState<Boolean>
) {
    Card {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("💎", fontSize = 48.sp)
                Spacer(modifier = Modifier.height(4.dp))
                Text("Dodaj punkt", color = Color(0xFF1976D2), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            // Each keystroke writes straight into the caller's state, so the field keeps its text
            // across recompositions while the dialog stays open.
            OutlinedTextField(value = waypointDescription.value, onValueChange = { waypointDescription.value = it }, label = { Text("Opis punktu") }, placeholder = { Text("np. Góra Hejszowina - wierzchołek") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Cancelling also clears the text, so the next opening starts empty.
                OutlinedButton(onClick = { showWaypointDialog.value = false; waypointDescription.value = "" }, modifier = Modifier.weight(1f)) { Text("Anuluj") }
                // The callback gets the text before it is reset. An empty description is passed on
                // as is, because no check is made here.
                Button(onClick = { onAddWaypoint(waypointDescription.value); showWaypointDialog.value = false; waypointDescription.value = "" }, modifier = Modifier.weight(1f)) { Text("Dodaj 💎") }
            }
        }
    }
}
