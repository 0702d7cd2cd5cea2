/*
 * Renders one request row of a lazy list: it reads the request at the given index, builds
 * remembered accept and reject handlers, and passes them to RequestCard. Each handler, when
 * called, launches a coroutine on the shared scope that runs acceptOrganizationRequest or
 * rejectOrganizationRequest with the same loading, error and organization states, so every row
 * writes into one set of screen state.
 */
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
        // Throws if the index is out of range or the item is not an OrganizationRequest, so items
        // must hold only requests.
        val request = items[index] as OrganizationRequest
        // Keyed on scope, session, organization id and the request compared with equals; the state
        // holders are not keys, so the lambda keeps the ones it first captured.
        val acceptAction = remember(scope, sessionManager, orgId, request) {
            acceptRequestAction(
                scope = scope,
                sessionManager = sessionManager,
                orgId = orgId,
                request = request,
                isLoadingState = isLoadingState,
                errorMessageState = errorMessageState,
                organizationState = organizationState
            )
        }
        // These positional arguments follow the parameter order of rejectRequestAction, matching
        // the named ones of the accept call.
        val rejectAction = remember(scope, sessionManager, orgId, request) {
            rejectRequestAction(
                scope,
                sessionManager,
                orgId,
                request,
                isLoadingState,
                errorMessageState,
                organizationState
            )
        }
        // Both actions are handed to the card unchanged, accept first, then reject.
        RequestCard(request, acceptAction, rejectAction)
    }

    /**
     * Kept in a private companion so the returned lambdas capture only their parameters, not the
     * RequestItemContent instance.
     */
    private companion object {
        private fun acceptRequestAction(
            scope: CoroutineScope,
            sessionManager: SessionManager,
            orgId: Int,
            request: OrganizationRequest,
            isLoadingState: MutableState<Boolean>,
            errorMessageState: MutableState<String?>,
            organizationState: MutableState<OrganizationDetailResponse?>,
        ): () -> Unit {
            return {
                // Each click launches a separate coroutine and returns at once; nothing here stops
                // repeated clicks from running the call again.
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
         * Same shape as the accept action, but rejects this request.
         */
        private fun rejectRequestAction(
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
