package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RequestItemContent(private val items: List<*>, private val scope: CoroutineScope, private val sessionManager: SessionManager, private val orgId: Int, private val isLoadingState: MutableState<Boolean>, private val errorMessageState: MutableState<String?>, private val organizationState: MutableState<OrganizationDetailResponse?>) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Throws ClassCastException if the list holds anything other than OrganizationRequest.
        val request = items[index] as OrganizationRequest
        // Keys omit the three state holders, so a new state instance with the same scope, session,
        // orgId and request keeps the old action.
        val primaryAction = remember(scope, sessionManager, orgId, request) {
            requestPrimaryAction(
                scope = scope,
                sessionManager = sessionManager,
                orgId = orgId,
                request = request,
                isLoadingState = isLoadingState,
                errorMessageState = errorMessageState,
                organizationState = organizationState
            )
        }
        val secondaryAction = remember(scope, sessionManager, orgId, request) {
            requestSecondaryAction(
                scope,
                sessionManager,
                orgId,
                request,
                isLoadingState,
                errorMessageState,
                organizationState
            )
        }
        // Both actions are handed to the card unchanged; the card decides which control triggers
        // which.
        RequestCard(request, primaryAction, secondaryAction)
    }

    private companion object {
        /**
         * Returns a lambda that launches a new coroutine per invocation, so double taps send the
         * request twice.
         */
        private fun requestPrimaryAction(
            scope: CoroutineScope,
            sessionManager: SessionManager,
            orgId: Int,
            request: OrganizationRequest,
            isLoadingState: MutableState<Boolean>,
            errorMessageState: MutableState<String?>,
            organizationState: MutableState<OrganizationDetailResponse?>,
        ): () -> Unit {
            return {
                scope.launch {
                    acceptOrganizationRequest(
                        sessionManager = sessionManager,
                        orgId = orgId,
                        request = request,
                        scope = scope,
                        isLoadingState = isLoadingState,
                        errorMessageState = errorMessageState,
                        organizationState = organizationState
                    )
                }
            }
        }

        /**
         * Same shape as the primary action, but runs the secondary launch block for this request.
         */
        private fun requestSecondaryAction(
            scope: CoroutineScope,
            sessionManager: SessionManager,
            orgId: Int,
            request: OrganizationRequest,
            isLoadingState: MutableState<Boolean>,
            errorMessageState: MutableState<String?>,
            organizationState: MutableState<OrganizationDetailResponse?>,
        ): () -> Unit {
            return {
                scope.launch {
                    rejectOrganizationRequest(
                        sessionManager = sessionManager,
                        orgId = orgId,
                        request = request,
                        scope = scope,
                        isLoadingState = isLoadingState,
                        errorMessageState = errorMessageState,
                        organizationState = organizationState
                    )
                }
            }
        }
    }
}
