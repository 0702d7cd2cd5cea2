/*
 * Renders one lazy-list item: a full-width card tinted with the theme's surfaceVariant colour. It
 * splits the dog's events into upcoming and completed lists and hands both to DogEventsContent,
 * along with the shared dialog, edit, visibility and error states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.DogEventsItem(
    dogEvents: MutableState<List<DogEvent>>,
    showAddEventDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    sessionManager: SessionManager,
    dogId: Int,
    eventToEdit: MutableState<DogEvent?>,
    showCompletedEvents: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // Keyed on the list instance, so the filters rerun only when a new list is assigned, as the
    // delete and complete helpers do after each reload.
    val upcomingEvents = remember(dogEvents.value) {
        dogEvents.value.filter { !it.isCompleted }
    }
    val completedEvents = remember(dogEvents.value) {
        dogEvents.value.filter { it.isCompleted }
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // Upcoming events go first and completed events second, and the raw dogEvents state is
        // passed too.
        DogEventsContent(
            upcomingEvents,
            completedEvents,
            showAddEventDialog,
            dogEvents,
            scope,
            sessionManager,
            dogId,
            eventToEdit,
            showCompletedEvents,
            errorMessage
        )
    }
}
