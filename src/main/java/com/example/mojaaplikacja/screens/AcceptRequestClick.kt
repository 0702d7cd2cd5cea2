/*
 * Starts a coroutine in the given scope to run acceptContactRequest, so a non-suspending click
 * handler can trigger it; the same scope is passed on for the loadData call.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun acceptRequestClick(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    request: EmergencyContact,
    errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {
    // launch returns at once, and the outcome arrives only through the state objects.
    scope.launch {
        acceptContactRequest(
            sessionManager,
            request,
            errorMessage,
            scope,
            isLoading,
            contacts,
            requests
        )
    }
}
