/*
 * Turns accepting one emergency-contact request into a no-argument callback: each call launches
 * AcceptRequestCoroutine in the given scope. The coroutine gets the session, the request and the
 * same state holders the screen reads.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcceptRequestAction(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val request: EmergencyContact,
    private val errorMessage: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val contacts: MutableState<List<EmergencyContact>>,
    private val requests: MutableState<List<EmergencyContact>>
) : () -> Unit {
    override fun invoke() {
        // The scope is also handed to the coroutine itself, after errorMessage in the argument
        // order.
        scope.launch(
            block = AcceptRequestCoroutine(
                sessionManager,
                request,
                errorMessage,
                scope,
                isLoading,
                contacts,
                requests
            )
        )
    }
}
