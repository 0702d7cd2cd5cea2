/*
 * Renders a dog's events panel: a header with an add button, one row per upcoming event with
 * complete, edit and delete actions, and a toggle that reveals completed events with delete only.
 * The caller passes the two lists already split and owns every state holder; this code only reads
 * or writes them. Adding and editing open the same dialog flag, and eventToEdit tells the two
 * apart: null means add, an event means edit. Server actions run in the caller's coroutine scope
 * and receive dogEvents and errorMessage, so their results come back through that shared state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Nadchodzące wydarzenia (zakończ, edytuj, usuń) i, po rozwinięciu, zakończone (usuń). Every action
 * refetches dogEvents from the server.
 */
@Composable
internal fun DogEventsContent(
    upcomingEvents: List<DogEvent>,
    completedEvents: List<DogEvent>,
    showAddEventDialog: MutableState<Boolean>,
    dogEvents: MutableState<List<DogEvent>>,
    scope: CoroutineScope,
    sessionManager: SessionManager,
    dogId: Int,
    eventToEdit: MutableState<DogEvent?>,
    showCompletedEvents: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Wydarzenia", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            // The dialog is shared with editing, so eventToEdit must be reset to null first;
            // without the reset, the last edited event would still be set when the dialog opens
            // for adding.
            IconButton(onClick = {
                eventToEdit.value = null
                showAddEventDialog.value = true
            }) {
                Icon(Icons.Default.Add, contentDescription = "Dodaj wydarzenie", tint = MaterialTheme.colorScheme.primary)
            }
        }

        // Only the upcoming list has an empty-state text; the completed section shows its count on
        // the toggle instead, for example "(0)".
        if (upcomingEvents.isEmpty()) {
            Text("Brak nadchodzących wydarzeń", modifier = Modifier.padding(vertical = 8.dp), color = Color.Gray)
        }
        upcomingEvents.forEach { event ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(event.eventType, fontWeight = FontWeight.Medium)
                    Text(event.eventDate, fontSize = 14.sp, color = Color.Gray)
                    // The description line is skipped only when it is null, so an empty string
                    // still produces an empty Text.
                    event.description?.let { Text(it, fontSize = 14.sp) }
                    // reminderDays is shown only when reminderEnabled is set; a value of 3 renders
                    // "Przypomnienie 3 dni wcześniej".
                    if (event.reminderEnabled) {
                        Text("Przypomnienie ${event.reminderDays} dni wcześniej", fontSize = 12.sp, color = Color.Gray)
                    }
                }
                // The call runs in a coroutine launched from the caller's scope, not inside
                // composition. It also receives showCompletedEvents, so completing an event can
                // change whether the completed section is open.
                IconButton(onClick = {
                    scope.launch {
                        completeDogEvent(sessionManager, dogId, event, dogEvents, showCompletedEvents, errorMessage)
                    }
                }) {
                    Icon(Icons.Default.Check, contentDescription = "Oznacz jako wykonane", tint = Color(0xFF2E7D32))
                }
                // This opens the same dialog as the add button, and assigning this event to
                // eventToEdit is what puts the dialog into edit mode.
                IconButton(onClick = {
                    eventToEdit.value = event
                    showAddEventDialog.value = true
                }) {
                    Icon(Icons.Default.Edit, contentDescription = "Edytuj wydarzenie")
                }
                // Upcoming and completed rows use this same delete call with the same state
                // holders.
                IconButton(onClick = {
                    scope.launch { deleteDogEvent(sessionManager, dogId, event, dogEvents, errorMessage) }
                }) {
                    Icon(Icons.Default.Delete, contentDescription = "Usuń wydarzenie", tint = Color.Gray)
                }
            }
        }

        // Completed events stay folded until asked for, or until one is just completed
        TextButton(onClick = { showCompletedEvents.value = !showCompletedEvents.value }) {
            // The count appears only while the section is folded; with 4 completed events the
            // label reads "Pokaż zakończone (4)".
            Text(
                if (showCompletedEvents.value) "Ukryj zakończone"
                else "Pokaż zakończone (${completedEvents.size})"
            )
        }
        if (showCompletedEvents.value) {
            completedEvents.forEach { event ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("✓ ${event.eventType}", color = Color.Gray)
                        // When completedAt is null the row falls back to the planned eventDate, so
                        // every completed event still shows a date.
                        Text(event.completedAt ?: event.eventDate, fontSize = 14.sp, color = Color.Gray)
                    }
                    IconButton(onClick = {
                        scope.launch { deleteDogEvent(sessionManager, dogId, event, dogEvents, errorMessage) }
                    }) {
                        Icon(Icons.Default.Delete, contentDescription = "Usuń wydarzenie", tint = Color.Gray)
                    }
                }
            }
        }
    }
}
