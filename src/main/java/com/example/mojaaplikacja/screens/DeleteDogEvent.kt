/*
 * Deletes one dog event on the backend and, on success, replaces the shared event list with a
 * fresh copy fetched for the same dog. Rejected deletes and exceptions write a message into
 * errorMessage.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.SessionManager

// region Funkcja deleteDogEvent
suspend fun deleteDogEvent(
    sessionManager: SessionManager,
    dogId: Int,
    event: DogEvent,
    dogEvents: MutableState<List<DogEvent>>,
    errorMessage: MutableState<String?>
) {
    val bearerToken = sessionManager.getBearerToken() ?: return
    try {
        val response = ApiClient.service.deleteDogEvent(bearerToken, dogId, event.id)
        if (response.isSuccessful) {
            // Pobierz tylko wydarzenia psa z backendu
            val eventsResponse = ApiClient.service.getDogEvents(bearerToken, dogId)
            if (eventsResponse.isSuccessful) {
                // A null body yields an empty list, so the screen shows no events rather than
                // stale ones.
                dogEvents.value = eventsResponse.body() ?: emptyList()
            }
        } else {
            errorMessage.value = "Błąd usuwania wydarzenia"
        }
    } catch (_: Exception) {
        errorMessage.value = "Błąd połączenia"
    }
}
// endregion
