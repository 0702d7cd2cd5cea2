/*
 * Turns a reject-request job into a no-argument function, so it can be handed to code that expects
 * a () -> Unit callback.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RejectRequestLauncher(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val orgId: Int,
    private val request: OrganizationRequest,
    private val isLoadingState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val organizationState: MutableState<OrganizationDetailResponse?>
) : () -> Unit {
    override fun invoke() {
        // Each call launches a fresh coroutine in scope with a new RejectRequestJob, so repeated
        // calls start separate jobs that may overlap.
        scope.launch {
            RejectRequestJob(
                sessionManager, orgId, request, scope,
                isLoadingState, errorMessageState, organizationState
            ).run()
        }
    }
}
