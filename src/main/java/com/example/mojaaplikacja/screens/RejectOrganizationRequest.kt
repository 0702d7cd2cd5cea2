/*
 * Entry point for rejecting one organization join request: it hands the session, organization id,
 * request, scope and the three Compose states to a RejectRequestJob and runs it.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Rejects the join request, then reloads the organization.
 */
internal suspend fun rejectOrganizationRequest(
    sessionManager: SessionManager,
    orgId: Int,
    request: OrganizationRequest,
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    organizationState: MutableState<OrganizationDetailResponse?>
) {
    // A new job is built on every call, so each rejection works on its own instance and the states
    // are the only thing shared with the screen.
    RejectRequestJob(sessionManager, orgId, request, scope, isLoadingState, errorMessageState, organizationState).run()
}
