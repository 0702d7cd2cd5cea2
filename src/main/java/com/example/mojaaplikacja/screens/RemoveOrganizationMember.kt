/*
 * Entry point for removing one organization member: it hands the session, organization id, member,
 * scope and the three Compose states to a RemoveMemberJob and runs it.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationMember
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the member, then reloads the organization.
 */
internal suspend fun removeOrganizationMember(
    sessionManager: SessionManager,
    orgId: Int,
    member: OrganizationMember,
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    organizationState: MutableState<OrganizationDetailResponse?>
) {
    // A fresh job per call, so each removal has its own instance; results reach the screen only
    // through the passed states.
    RemoveMemberJob(sessionManager, orgId, member, scope, isLoadingState, errorMessageState, organizationState).run()
}
