/*
 * Wraps removing one contact as a no-argument click callback. Each call launches a new coroutine
 * in scope that runs removeContact with the stored contact and state holders. The same scope is
 * forwarded for the reload that follows a successful deletion.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoveContactAction(
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val contact: EmergencyContact,
    private val errorMessage: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val contacts: MutableState<List<EmergencyContact>>,
    private val requests: MutableState<List<EmergencyContact>>
) : () -> Unit {
    override fun invoke() {
        // Nothing guards against repeats, so two quick taps start two separate removal requests.
        scope.launch {
            removeContact(
                sessionManager = sessionManager,
                contact = contact,
                errorMessage = errorMessage,
                scope = scope,
                isLoading = isLoading,
                contacts = contacts,
                requests = requests
            )
        }
    }
}
