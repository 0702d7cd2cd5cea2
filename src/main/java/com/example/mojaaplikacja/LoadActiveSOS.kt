/*
 * Fetches the user's active SOS alert with the session's bearer token and stores the reply body in
 * shared Compose state.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

suspend fun loadActiveSOS(sessionManager: SessionManager, activeSOSState: MutableState<SOSAlert?>) {
    // With no token it returns before any network call, and the state stays unchanged.
    val token = sessionManager.getBearerToken() ?: return
    try {
        val response = ApiClient.service.getMyActiveSOSAlert(
            token = token
        )
        // A failed reply or any exception leaves the state as it was, while a successful reply
        // with no body sets it to null.
        if (response.isSuccessful) {
            activeSOSState.value = response.body()
        }
    } catch (_: Exception) { }
}
