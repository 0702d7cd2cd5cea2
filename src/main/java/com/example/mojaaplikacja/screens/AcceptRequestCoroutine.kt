/*
 * Wraps acceptContactRequest as a suspend function of CoroutineScope, so an instance can be handed
 * straight to launch. Every argument is captured when the object is built.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * The block AcceptRequestAction launches: accepts the request and reloads both lists.
 */
internal class AcceptRequestCoroutine(
    private val sessionManager: SessionManager,
    private val request: EmergencyContact,
    private val errorMessage: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val contacts: MutableState<List<EmergencyContact>>,
    private val requests: MutableState<List<EmergencyContact>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The scope supplied by launch is ignored; the captured scope is passed on instead.
        acceptContactRequest(sessionManager, request, errorMessage, scope, isLoading, contacts, requests)
    }
}
