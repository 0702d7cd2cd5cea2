/*
 * Wraps the rejection of one emergency-contact request as a no-argument function object, so it can
 * be passed straight to a button's onClick. Invoking it launches a coroutine in the held scope
 * that calls rejectContactRequest with the held session, request and states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for rejecting a request, the counterpart of AcceptRequestAction.
 */
internal class RejectRequestAction(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val request: EmergencyContact,
    private val errorMessage: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val contacts: MutableState<List<EmergencyContact>>,
    private val requests: MutableState<List<EmergencyContact>>
) : () -> Unit {
    override fun invoke() {
        // Each click launches its own coroutine, so rapid repeated clicks run concurrently rather
        // than queueing.
        scope.launch {
            rejectContactRequest(sessionManager, request, errorMessage, scope, isLoading, contacts, requests)
        }
    }
}
