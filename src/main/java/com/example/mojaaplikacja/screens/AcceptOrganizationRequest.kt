/*
 * Builds an AcceptRequestJob from every argument it receives and calls run() on it. All the work,
 * including the state updates to isLoadingState, errorMessageState and organizationState, happens
 * inside that job, so this function only adapts a suspend call site to it.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Accepts the join request, then reloads the organization.
 */
internal suspend fun acceptOrganizationRequest(
    sessionManager: SessionManager,
    orgId: Int,
    request: OrganizationRequest,
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    organizationState: MutableState<OrganizationDetailResponse?>
) {
    AcceptRequestJob(sessionManager, orgId, request, scope, isLoadingState, errorMessageState, organizationState).run()
}
