/*
 * Sends a trail rating and note to the backend and reports every outcome to the user as a Toast.
 * It is meant to run inside a coroutine: the token lookup and request happen on the caller's
 * dispatcher, while each Toast is posted through withContext(Dispatchers.Main) so the function can
 * be called off the main thread.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailUpdateRatingRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wysyła ocenę trasy do backendu i pokazuje wynik jako Toast na wątku głównym.
 * Token pobierany jest z sessionManager.getBearerToken().
 */
suspend fun submitTrailRating(
    sessionManager: SessionManager,
    trailId: Int,
    rating: Int?,
    note: String,
    context: Context
) {
    try {
        val bearer = sessionManager.getBearerToken()
        // A null token ends the call early with a long Toast, and no request is sent.
        if (bearer == null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "✗ Token lub trailId = null", Toast.LENGTH_LONG).show()
            }
            return
        }
        // rating may be null and is sent as it is inside the request body together with the note.
        val response = ApiClient.service.updateTrailRating(
            bearer,
            trailId,
            TrailUpdateRatingRequest(rating, note)
        )
        withContext(Dispatchers.Main) {
            // A non-2xx response does not throw, so its status is shown instead, e.g. a 401
            // response gives "✗ HTTP 401: " plus its reason phrase.
            if (response.isSuccessful) {
                Toast.makeText(context, "✓ Ocena zapisana!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    context,
                    "✗ HTTP ${response.code()}: ${response.message()}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    } catch (e: Exception) {
        // Any exception from the token lookup or the request lands here and is shown by class
        // name, with a fallback text when its message is null.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                "✗ ${e::class.java.simpleName}: ${e.message ?: "brak opisu"}",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
