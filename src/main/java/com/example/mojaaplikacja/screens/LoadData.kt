/*
 * Two overloads, each starting a coroutine in the given scope that sets a loading flag around the
 * work, fetches data with the session's bearer token and writes the results into the caller's
 * states. One fills the emergency-contact and request lists; the other fills one organization's
 * details. Both return at once, and callers watch the states for the outcome.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts a reload of my emergency contacts and the requests sent to me in scope.
 */
fun loadData(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    scope.launch {
        isLoading.value = true
        try {
            // Returning on a null token still runs finally, so the flag goes back to false and
            // nothing else changes.
            val token = sessionManager.getBearerToken() ?: return@launch
            val contactsResponse = ApiClient.service.getMyEmergencyContacts(token)
            // A failed response leaves the old list in place and sets no error; a null body
            // becomes an empty list.
            if (contactsResponse.isSuccessful) contacts.value = contactsResponse.body().orEmpty()
            val requestsResponse = ApiClient.service.getEmergencyContactRequests(token)
            if (requestsResponse.isSuccessful) requests.value = requestsResponse.body().orEmpty()
        } catch (e: Exception) {
            // Any exception from either call ends here, including one thrown after contacts were
            // already updated, so contacts can be fresh while requests stay old.
            setErrorMessage(errorMessage, "❌ Błąd połączenia")
        } finally {
            isLoading.value = false
        }
    }
}

/**
 * Starts a reload of one organization, with its members and pending requests, in scope.
 */
fun loadData(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    orgId: Int,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    organizationState: MutableState<OrganizationDetailResponse?>
) {
    scope.launch {
        isLoadingState.value = true
        try {
            val token = sessionManager.getBearerToken() ?: return@launch
            val response = ApiClient.service.getOrganization(token, orgId)
            if (response.isSuccessful) {
                // Success clears a previous error; a failed response keeps the last loaded
                // organization alongside the new message.
                organizationState.value = response.body()
                errorMessageState.value = null
            } else {
                errorMessageState.value = "Błąd pobierania organizacji"
            }
        } catch (e: Exception) {
            errorMessageState.value = "Błąd połączenia"
        } finally {
            isLoadingState.value = false
        }
    }
}
