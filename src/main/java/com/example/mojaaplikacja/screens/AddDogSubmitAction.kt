/*
 * Submits the add-dog form whose fields live in caller-owned Compose state. It builds a create
 * request from those states and sends it with the session's bearer token. It reports back by
 * writing errorMessage, clearing isLoading, and calling onDogAdded on success. After a successful
 * create it refetches the account's dogs to decide whether the new dog becomes active in the
 * session. invoke suspends, so it must run in a coroutine.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogCreateRequest
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson

class AddDogSubmitAction(
    private val sessionManager: SessionManager,
    private val onDogAdded: () -> Unit,
    private val errorMessage: androidx.compose.runtime.MutableState<String>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val name: androidx.compose.runtime.MutableState<String>,
    private val gender: androidx.compose.runtime.MutableState<String>,
    private val avatarId: androidx.compose.runtime.MutableState<Int>,
    private val birthDate: androidx.compose.runtime.MutableState<String>,
    private val chipNumber: androidx.compose.runtime.MutableState<String>,
    private val vaccinationExpiry: androidx.compose.runtime.MutableState<String>
) {
    suspend fun invoke() {
        // Without a token no request is sent, and isLoading is cleared here because the return
        // skips the final reset.
        val bearer = sessionManager.getBearerToken() ?: run {
            errorMessage.value = "Brak autoryzacji"
            isLoading.value = false
            return
        }

        // Any exception from building the request or from the create call lands in the
        // connection-error message below.
        try {
            val request = DogCreateRequest(
                name = name.value.trim(),
                gender = gender.value,
                avatarId = avatarId.value,
                birthDate = birthDate.value.takeIf { it.isNotBlank() },
                chipNumber = chipNumber.value.takeIf { it.isNotBlank() },
                vaccinationExpiry = vaccinationExpiry.value.takeIf { it.isNotBlank() }
            )

            val response = ApiClient.service.createDog(bearer, request)

            if (response.isSuccessful) {
                val newDog = response.body()!!
                // A failed or thrown list fetch is swallowed, so the active dog is left unchanged
                // but onDogAdded still runs.
                val dogsResponse = runCatching { ApiClient.service.getMyDogs(bearer) }.getOrNull()
                if (dogsResponse?.isSuccessful == true) {
                    val dogsList = dogsResponse.body() ?: emptyList()
                    // The first dog on the account becomes the active one
                    if (dogsList.size == 1) {
                        sessionManager.setActiveDog(newDog.id, newDog.name, newDog.avatarId)
                    }
                }
                onDogAdded()
            } else {
                // A 403 shows the server's detail text; a missing or unparsable body falls back to
                // the free-account limit message.
                if (response.code() == 403) {
                    val errorBody = response.errorBody()?.string()
                    val errorMsg = try {
                        Gson().fromJson(errorBody, ErrorResponse::class.java).detail
                    } catch (e: Exception) {
                        "Osiągnięto limit psów dla konta darmowego. Przejdź na Premium."
                    }
                    errorMessage.value = errorMsg
                } else {
                    errorMessage.value = "Błąd podczas dodawania psa"
                }
            }
        } catch (e: Exception) {
            errorMessage.value = "Błąd połączenia: ${e.message}"
        }

        // Reached after success, after each error branch and after a caught exception, so
        // isLoading is cleared on all of these paths.
        isLoading.value = false
    }
}
