package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

/**
 * Pobiera dane psa wraz z egzaminami. Reports exactly once through onResult: the dog plus null on
 * success, or null plus a message on failure.
 */
suspend fun loadDogDetails(
    sessionManager: SessionManager,
    dogId: Int,
    onResult: (DogResponse?, String?) -> Unit
) {
    val token = sessionManager.getBearerToken()
    if (token == null) {
        onResult(null, "Brak autoryzacji")
        return
    }

    try {
        val response = ApiClient.service.getDog(token, dogId)
        if (response.isSuccessful) {
            onResult(response.body(), null)
        } else {
            onResult(null, "Błąd pobierania danych psa")
        }
    } catch (e: Exception) {
        onResult(null, "Brak połączenia z serwerem")
    }
}
