/*
 * Adds an exam to one dog through the API and then refreshes that dog. Callers build it with the
 * entered name and date plus shared Compose state, then invoke it from a coroutine; it writes the
 * reloaded dog or an error message into that state and closes the dialog.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogExamCreateRequest
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

internal class AddExamAction(
    private val sessionManager: SessionManager,
    private val examName: String,
    private val examDate: String,
    private val dogId: Int,
    private val dog: MutableState<DogResponse?>,
    private val errorMessage: MutableState<String?>,
    private val showAddExamDialog: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        sessionManager.getBearerToken()?.let { authHeader ->
            try {
                // Blank dates, such as "" or "  ", go out as null.
                val request = DogExamCreateRequest(examName, examDate.takeIf { it.isNotBlank() })
                val response = ApiClient.service.addExam(authHeader, dogId, request)
                if (response.isSuccessful) {
                    loadDogDetails(sessionManager, dogId) { loadedDog, error ->
                        dog.value = loadedDog
                        errorMessage.value = error
                    }
                } else {
                    errorMessage.value = "Błąd dodawania egzaminu"
                }
            } catch (e: Exception) {
                errorMessage.value = "Błąd połączenia"
            }
        }
        // This line also runs when no token exists and nothing was sent.
        showAddExamDialog.value = false
    }
}
