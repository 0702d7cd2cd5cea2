/*
 * Refreshes the list of active SOS alerts once a minute until the calling coroutine is cancelled.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Pobiera aktywne alerty SOS
 */
internal suspend fun pollActiveSosAlerts(
    sessionManager: SessionManager,
    activeSOSAlerts: MutableState<List<SOSAlert>>
) {
    while (coroutineContext.isActive) {
        // The token is read again each round, so polling goes on without one and starts fetching
        // once a token appears.
        val token = sessionManager.getBearerToken()
        if (token != null) {
            try {
                val response = ApiClient.service.getActiveSOSAlerts(token)
                if (response.isSuccessful) {
                    // A null body clears the list, while failures keep the old list.
                    activeSOSAlerts.value = response.body() ?: emptyList()
                }
            } catch (e: Exception) {
                // Ignoruj błędy
            }
        }
        delay(60000) // Sprawdzaj co minutę
    }
}
