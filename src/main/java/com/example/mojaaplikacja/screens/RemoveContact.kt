/*
 * Deletes one emergency contact through ApiClient and writes the outcome into errorMessage, which
 * also carries success text. After a successful response it reloads both lists through loadData,
 * handing over the scope and all state holders.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun removeContact(
    sessionManager: SessionManager,
    contact: EmergencyContact,
    errorMessage: MutableState<String>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    // Without a bearer token it returns silently, with no request and no message.
    val bearerToken = sessionManager.getBearerToken() ?: return
    // A thrown network call shows the connection error and stops before the response is inspected.
    val response = try {
        ApiClient.service.removeEmergencyContact(bearerToken, contact.id)
    } catch (e: Exception) {
        setErrorMessage(
            errorMessage = errorMessage,
            text = "\u274C Błąd połączenia"
        )
        return
    }

    try {
        // A non-successful response leaves errorMessage unchanged and skips the reload.
        if (response.isSuccessful) {
            setErrorMessage(
                errorMessage = errorMessage,
                text = "\u2705 Kontakt usunięty"
            )
            loadData(
                scope = scope,
                sessionManager = sessionManager,
                isLoading = isLoading,
                errorMessage = errorMessage,
                contacts = contacts,
                requests = requests
            )
        }
    } catch (e: Exception) {
        setErrorMessage(
            errorMessage = errorMessage,
            text = "\u274C Błąd połączenia"
        )
    }
}
