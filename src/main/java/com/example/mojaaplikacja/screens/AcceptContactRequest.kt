/*
 * Accepts one pending emergency-contact request on the server with the session's bearer token,
 * writes a status text into errorMessage and, on success, calls loadData with the shared states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

suspend fun acceptContactRequest(
    sessionManager: SessionManager,
    request: EmergencyContact,
    errorMessage: MutableState<String>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    // Without a token the function returns early and shows no message.
    val token = sessionManager.getBearerToken() ?: return
    try {
        val response = ApiClient.service.acceptEmergencyContactRequest(token, request.id)
        // A non-successful response sets no message and calls nothing else.
        if (response.isSuccessful) {
            setErrorMessage(errorMessage, "✅ Kontakt zaakceptowany")
            loadData(scope, sessionManager, isLoading, errorMessage, contacts, requests)
        }
    } catch (e: Exception) {
        setErrorMessage(errorMessage, "❌ Błąd połączenia")
    }
}
