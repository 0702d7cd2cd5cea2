/*
 * Sends an SOS alert with the current coordinates to the backend, reports the result in a short
 * toast and stores the created alert in shared Compose state. The dialog flag is cleared on every
 * exit path, so the caller's dialog closes whether the request succeeded, failed or was never
 * sent.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.SessionManager

suspend fun triggerSOSAlert(
    sessionManager: SessionManager,
    currentLocation: LocationPoint?,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showSOSDialog: MutableState<Boolean>
) {
    val token = sessionManager.getBearerToken()

    // Without a token or a location fix nothing is sent and no toast appears; only the dialog
    // closes.
    if (token == null || currentLocation == null) {
        showSOSDialog.value = false
        return
    }

    try {
        val response = ApiClient.service.triggerSOSAlert(
            token,
            SOSAlertCreate(latitude = currentLocation.latitude, longitude = currentLocation.longitude)
        )
        if (response.isSuccessful) {
            activeSOS.value = response.body()
            Toast.makeText(context, "✅ SOS wysłane!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "❌ Błąd wysyłania SOS", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "❌ Błąd połączenia", Toast.LENGTH_SHORT).show()
    }

    showSOSDialog.value = false
}
