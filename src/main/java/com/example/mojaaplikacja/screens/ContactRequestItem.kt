/*
 * Renders one incoming contact request at a list index as a RequestCard. Its reject and accept
 * callbacks are action objects that share the screen's error, loading, contacts and requests
 * state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.ContactRequestItem(
    items: List<EmergencyContact>,
    index: Int,
    scope: CoroutineScope,
    sessionManager: SessionManager,
    errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>,
) {
    // Indexing past the end of items throws, so index must come from the same list the lazy list
    // iterates.
    val request = items[index]
    val onReject =
        remember(scope, sessionManager, request) {
            RejectRequestAction(scope, sessionManager, request, errorMessage, isLoading, contacts, requests)
        }
    val onAccept =
        remember(scope, sessionManager, request) {
            AcceptRequestAction(scope, sessionManager, request, errorMessage, isLoading, contacts, requests)
        }

    RequestCard(request, onReject, onAccept)
}
