/*
 * Asks the server to resend the verification email and reports the result through shared states
 * that the UI reads.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager

// Without a session token no request is made; the sending flag is cleared either way.
suspend fun resendVerification(
    sessionManager: SessionManager,
    resendMessage: MutableState<String?>,
    isSending: MutableState<Boolean>
) {
    // When the token is null, resendMessage keeps whatever value it had before.
    sessionManager.getBearerToken()
        ?.let {
            try {
                val response = ApiClient.service.resendVerification(it)

                // isSuccessful covers 2xx codes, so a 404 gets the retry-later text, while a
                // thrown exception gets the connection-error text.
                resendMessage.value =
                    if (response.isSuccessful) {
                        "Email wysłany! Sprawdź skrzynkę."
                    } else {
                        "Błąd wysyłania. Spróbuj później."
                    }
            } catch (e: Exception) {
                resendMessage.value = "Błąd połączenia"
            }
        }

    isSending.value = false
}
