/*
 * Updates an existing exam of a dog through the API and reloads the dog on success. The exam to
 * change comes from examToEdit, which the caller must fill before invoking; afterwards the action
 * closes the edit dialog and clears that selection, whatever the result.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogExam
import com.example.mojaaplikacja.api.DogExamUpdateRequest
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

internal class EditExamAction(
    private val sessionManager: SessionManager,
    private val examName: String,
    private val examDate: String,
    private val dogId: Int,
    private val examToEdit: MutableState<DogExam?>,
    private val dog: MutableState<DogResponse?>,
    private val errorMessage: MutableState<String?>,
    private val showEditExamDialog: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        sessionManager.getBearerToken()?.let { authHeader ->
            try {
                // A blank date is sent as null instead of an empty string.
                val request = DogExamUpdateRequest(examName, examDate.takeIf { it.isNotBlank() })
                val response = ApiClient.service.updateExam(authHeader, dogId, examToEdit.value!!.id, request)
                if (response.isSuccessful) {
                    loadDogDetails(sessionManager, dogId) { loadedDog, error ->
                        dog.value = loadedDog
                        errorMessage.value = error
                    }
                } else {
                    errorMessage.value = "Błąd edycji egzaminu"
                }
            } catch (e: Exception) {
                errorMessage.value = "Błąd połączenia"
            }
        }
        showEditExamDialog.value = false
        // Cleared after the dialog closes, also when no token was found, so the next edit starts
        // with no selection.
        examToEdit.value = null
    }
}
