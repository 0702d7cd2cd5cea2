/*
 * Rejects one pending join request and then reloads the organization through loadData, passing
 * along the screen's shared loading, error and organization states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager

import kotlinx.coroutines.CoroutineScope

class RejectRequestJob(
    private val sessionManager: SessionManager,
    private val orgId: Int,
    private val request: OrganizationRequest,
    private val scope: CoroutineScope,
    private val isLoadingState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val organizationState: MutableState<OrganizationDetailResponse?>
) {
    suspend fun run() {
        try {
            // Without a bearer token the job returns at once, sending nothing, setting no error
            // and skipping the reload.
            val token = sessionManager.getBearerToken() ?: return
            ApiClient.service.rejectJoinRequest(token, orgId, request.id)
        } catch (e: Exception) {
            // A failed reject returns before the reload; the screen keeps its old data and shows the
            // error.
            errorMessageState.value = "Błąd połączenia"
            return
        }
        try {
            // Runs only after the reject call succeeded; exceptions from it are caught and
            // dropped, so run does not throw here.
            loadData(scope, sessionManager, orgId, isLoadingState, errorMessageState, organizationState)
        } catch (e: Exception) {
            // ignored
        }
    }
}
