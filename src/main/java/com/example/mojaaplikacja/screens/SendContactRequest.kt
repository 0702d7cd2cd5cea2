/*
 * Sends an emergency-contact invitation for an email address and turns the server's reply into a
 * status text in errorMessage. On success it closes the add dialog and calls loadData with the
 * shared states. On failure the dialog stays open, the code and body are logged, and known server
 * phrases are matched to fixed messages. Exceptions and a missing token each get their own error
 * text.
 */
package com.example.mojaaplikacja.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.EmergencyContactRequest
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

suspend fun sendContactRequest(
    sessionManager: SessionManager,
    email: String,
    errorMessage: MutableState<String>,
    showAddDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    val token = sessionManager.getBearerToken()
    if (token != null) {
        try {
            val response = ApiClient.service.sendEmergencyContactRequest(
                token,
                EmergencyContactRequest(email)
            )
            when {
                response.isSuccessful -> {
                    setErrorMessage(errorMessage, "✅ Prośba wysłana")
                    setShowAddDialog(showAddDialog, false)
                    loadData(scope, sessionManager, isLoading, errorMessage, contacts, requests)
                }
                else -> {
                    // The body is read once and kept in a local, because the response body stream
                    // can be consumed only once and is needed for both the log and the matching
                    // below.
                    val errorBody = response.errorBody()?.string()
                    Log.e("EmergencyContacts", "Error response: code=${response.code()}, body=$errorBody")

                    // Map known server error texts to user-facing messages
                    val message = when {
                        errorBody != null && errorBody.contains("nie istnieje") ->
                            "❌ Użytkownik o tym emailu nie istnieje"
                        errorBody != null && errorBody.contains("już została wysłana") ->
                            "❌ Prośba już została wysłana"
                        errorBody != null && errorBody.contains("maksymalnie 5") ->
                            "❌ Masz już 5 kontaktów (maksimum)"
                        errorBody != null && errorBody.contains("samego siebie") ->
                            "❌ Nie możesz dodać samego siebie"
                        errorBody != null && errorBody.contains("jest już Twoim kontaktem") ->
                            "❌ Ten użytkownik jest już Twoim kontaktem"
                        else -> "❌ Błąd: ${response.code()} - ${errorBody ?: "brak szczegółów"}"
                    }
                    setErrorMessage(errorMessage, message)
                }
            }
        } catch (e: Exception) {
            Log.e("EmergencyContacts", "Exception: ${e.message}", e)
            // The exception's message is appended as is, so the text ends in "null" when the
            // exception carries no message.
            setErrorMessage(errorMessage, "❌ Błąd połączenia: ${e.message}")
        }
    } else {
        setErrorMessage(errorMessage, "❌ Brak tokenu autoryzacji")
    }
}
