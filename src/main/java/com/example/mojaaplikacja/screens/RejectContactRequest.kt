/*
 * Rejects one pending request the same way acceptContactRequest accepts one: a single server call
 * with the bearer token and request id, a status text and a loadData call on success, and a
 * generic connection error on any exception.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

suspend fun rejectContactRequest(
    sessionManager: SessionManager,
    request: EmergencyContact,
    errorMessage: MutableState<String>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    // A missing token ends the call without setting any error text.
    val token = sessionManager.getBearerToken() ?: return
    try {
        val response = ApiClient.service.rejectEmergencyContactRequest(token, request.id)
        if (response.isSuccessful) {
            setErrorMessage(errorMessage, "✅ Prośba odrzucona")
            loadData(scope, sessionManager, isLoading, errorMessage, contacts, requests)
        }
    } catch (e: Exception) {
        setErrorMessage(errorMessage, "❌ Błąd połączenia")
    }
}
