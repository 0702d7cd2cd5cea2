/*
 * Sends the edited dog fields with the session's bearer token. On success it reloads the dog, so
 * dogState holds the fetched copy. Failures go to errorMessageState. The edit dialog is closed on
 * every path.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.DogUpdateRequest
import com.example.mojaaplikacja.api.SessionManager

/**
 * Aktualizacja danych psa.
 */
suspend fun updateDogDetails(
    sessionManager: SessionManager,
    name: String,
    gender: String,
    avatarId: Int,
    birthDate: String?,
    chipNumber: String?,
    vaccinationExpiry: String?,
    dogId: Int,
    dogState: MutableState<DogResponse?>,
    errorMessageState: MutableState<String?>,
    showEditDogDialogState: MutableState<Boolean>
) {
    // Without a token the dialog closes, no request is sent and no error message is set.
    val token = sessionManager.getBearerToken() ?: run {
        showEditDogDialogState.value = false
        return
    }

    try {
        val updateRequest = DogUpdateRequest(
            name = name,
            gender = gender,
            avatarId = avatarId,
            birthDate = birthDate,
            chipNumber = chipNumber,
            vaccinationExpiry = vaccinationExpiry
        )
        // Any exception here, such as a connection failure, goes to the catch block.
        val updateResponse = ApiClient.service.updateDog(token, dogId, updateRequest)
        // A non-success HTTP status leaves dogState unchanged.
        if (updateResponse.isSuccessful) {
            // Both the dog and the error come from the reload callback and replace earlier values.
            loadDogDetails(
                sessionManager,
                dogId,
                onResult = { fetchedDog, fetchedError ->
                    dogState.value = fetchedDog
                    errorMessageState.value = fetchedError
                }
            )
        } else {
            errorMessageState.value = "Błąd edycji psa"
        }
    } catch (_: Exception) {
        errorMessageState.value = "Błąd połączenia"
    }
    // This runs after the try, whichever branch was taken.
    showEditDogDialogState.value = false
}
