/*
 * Deletes one exam of a dog on the server and, on success, reloads the dog's details into the
 * shared dog and error state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogExam
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

internal class DogExamDeleteAction(
    private val sessionManager: SessionManager,
    private val dogId: Int,
    private val exam: DogExam,
    private val dog: MutableState<DogResponse?>,
    private val errorMessage: MutableState<String?>
) {
    suspend operator fun invoke() {
    val token = sessionManager.getBearerToken()
    // Without a token nothing happens and no error is set.
    if (token != null) {
        try {
            val response = ApiClient.service.deleteExam(token, dogId, exam.id)
            // An unsuccessful response sets no error; only thrown exceptions produce a message.
            if (response.isSuccessful) {
                loadDogDetails(
                    sessionManager = sessionManager,
                    dogId = dogId,
                    onResult = { loadedDog, error ->
                        dog.value = loadedDog
                        errorMessage.value = error
                    }
                )
            }
        } catch (e: Exception) {
            // Catches exceptions from both the delete call and the reload.
            errorMessage.value = "Błąd usuwania egzaminu"
        }
    }
}
}
