/*
 * Wraps removal of one member as a no-argument click handler: invoking it starts a coroutine on
 * the given scope that calls removeOrganizationMember with the captured session, organization id,
 * member, scope and the shared loading, error and organization states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationMember
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveMemberAction(private val scope: CoroutineScope, private val sessionManager: SessionManager, private val orgId: Int, private val member: OrganizationMember, private val isLoadingState: MutableState<Boolean>, private val errorMessageState: MutableState<String?>, private val organizationState: MutableState<OrganizationDetailResponse?>) : Function0<Unit> {
    public override operator fun invoke() {
        // Returns at once; each call starts a new coroutine, so two quick clicks run two removals.
        scope.launch {
            removeOrganizationMember(
                sessionManager = sessionManager,
                orgId = orgId,
                member = member,
                scope = scope,
                isLoadingState = isLoadingState,
                errorMessageState = errorMessageState,
                organizationState = organizationState
            )
        }
    }
}
