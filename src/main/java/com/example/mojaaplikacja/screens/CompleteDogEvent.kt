/*
 * Marks one dog event as completed on the backend, then reloads that dog's events into the shared
 * Compose state the screen reads. Errors land in errorMessage, and a missing token ends the call
 * silently.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.SessionManager

// region Funkcja completeDogEvent
suspend fun completeDogEvent(
    sessionManager: SessionManager,
    dogId: Int,
    event: DogEvent,
    dogEvents: MutableState<List<DogEvent>>,
    showCompletedEvents: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // With no token, nothing is sent and no message is set.
    val bearerToken = sessionManager.getBearerToken() ?: return
    try {
        val response = ApiClient.service.completeDogEvent(bearerToken, dogId, event.id)
        if (response.isSuccessful) {
            // Pobierz tylko wydarzenia psa z backendu
            val eventsResponse = ApiClient.service.getDogEvents(bearerToken, dogId)
            // If this reload fails, the old list stays and no error is reported.
            if (eventsResponse.isSuccessful) {
                dogEvents.value = eventsResponse.body() ?: emptyList()
                showCompletedEvents.value = true // Pokaż zakończone po oznaczeniu
            }
        } else {
            errorMessage.value = "Błąd oznaczania wydarzenia"
        }
    } catch (_: Exception) {
        errorMessage.value = "Błąd połączenia"
    }
}
// endregion
