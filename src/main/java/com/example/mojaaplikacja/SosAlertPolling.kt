/*
 * Refreshes the shared active SOS alert list every 60 seconds while the calling coroutine stays
 * active.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollActiveSOSAlerts(
	sessionManager: SessionManager,
	activeSOSAlerts: MutableState<List<SOSAlert>>
) {
	while (isActive) {
		val token = sessionManager.getBearerToken()
		// With no token the request is skipped, but the loop still waits.
		if (token != null) {
			// Failed requests are ignored; the next attempt happens after the delay
			try {
				val response = ApiClient.service.getActiveSOSAlerts(token)
				if (response.isSuccessful) {
					// A successful empty body clears the list.
					setActiveSOSAlerts(activeSOSAlerts, response.body().orEmpty())
				}
			} catch (e: Exception) {
			}
		}
		delay(60000L)
	}
}
