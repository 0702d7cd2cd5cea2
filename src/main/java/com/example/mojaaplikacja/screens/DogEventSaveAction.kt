/*
 * Saves a dog event from the add/edit dialog. It updates the event held in eventToEdit or creates
 * a new one, then refetches the dog's event list into shared state. Failures land in errorMessage,
 * and afterwards the dialog is closed and the edit selection cleared, whatever the outcome.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.DogEventCreateRequest
import com.example.mojaaplikacja.api.DogEventUpdateRequest
import com.example.mojaaplikacja.api.SessionManager

internal class DogEventSaveAction(
    private val sessionManager: SessionManager,
    private val dogId: Int,
    private val eventRequest: DogEventCreateRequest,
    private val eventToEdit: MutableState<DogEvent?>,
    private val dogEvents: MutableState<List<DogEvent>>,
    private val errorMessage: MutableState<String?>,
    private val showAddEventDialog: MutableState<Boolean>
) {
    suspend operator fun invoke() {
    // With no bearer token no request is sent, but the dialog still closes below.
    val token = sessionManager.getBearerToken()
    if (token != null) {
        try {
            // Update the selected event when editing, otherwise create a new one
            val response = if (eventToEdit.value != null) {
                // The create request's fields are copied into an update request for the selected
                // event's id.
                ApiClient.service.updateDogEvent(
                    token,
                    dogId,
                    eventToEdit.value!!.id,
                    DogEventUpdateRequest(
                        eventType = eventRequest.eventType,
                        eventDate = eventRequest.eventDate,
                        description = eventRequest.description,
                        reminderEnabled = eventRequest.reminderEnabled,
                        reminderDays = eventRequest.reminderDays,
                        isRecurring = eventRequest.isRecurring,
                        recurringMonths = eventRequest.recurringMonths
                    )
                )
            } else {
                ApiClient.service.createDogEvent(token, dogId, eventRequest)
            }

            if (response.isSuccessful) {
                // The list is refetched rather than patched locally; if the refetch fails, the old
                // list stays and no error is shown.
                val refreshed = ApiClient.service.getDogEvents(token, dogId)
                if (refreshed.isSuccessful) {
                    // An empty body yields an empty list.
                    dogEvents.value = refreshed.body() ?: emptyList()
                }
            } else {
                errorMessage.value = "Błąd zapisu wydarzenia"
            }
        } catch (e: Exception) {
            errorMessage.value = "Błąd połączenia"
        }
    }
    showAddEventDialog.value = false
    eventToEdit.value = null
}
}
