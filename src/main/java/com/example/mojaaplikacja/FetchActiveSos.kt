/*
 * Loads the user's own active SOS alert into activeSOS, and does nothing when there is no bearer
 * token.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

/**
 * Pobiera mój aktywny sygnał SOS
 */
internal suspend fun fetchActiveSos(
    sessionManager: SessionManager,
    activeSOS: MutableState<SOSAlert?>
) {
    val token = sessionManager.getBearerToken() ?: return

    try {
        val response = ApiClient.service.getMyActiveSOSAlert(token)
        // A failed response or a thrown exception keeps the previous value, while a successful
        // response with no body sets it to null.
        if (response.isSuccessful) {
            activeSOS.value = response.body()
        }
    } catch (e: Exception) {
        // Ignoruj błędy
    }
}
