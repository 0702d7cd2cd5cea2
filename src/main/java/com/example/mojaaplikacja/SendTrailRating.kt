/*
 * Sends a trail's rating and notes to the server with the session's bearer token, then reports the
 * outcome in a toast. The request runs on the caller's dispatcher, and only the toast helpers are
 * switched to the main thread, where toasts must be shown.
 */
package com.example.mojaaplikacja

import android.content.Context

import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailUpdateRatingRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendTrailRating(
    sessionManager: SessionManager,
    rating: Int?,
    notes: String,
    trailId: Int,
    context: Context
) {
    try {
        val token = sessionManager.getBearerToken()
        // A missing token shows an error toast and skips the request.
        if (token == null) {
            withContext(Dispatchers.Main) {
                showTokenMissing(context)
            }
            return
        }
        val request = TrailUpdateRatingRequest(
            rating = rating,
            notes = notes
        )
        val response = ApiClient.service.updateTrailRating(
            token = token,
            trailId = trailId,
            request = request
        )
        withContext(Dispatchers.Main) {
            showRatingResult(response, context)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showRatingError(context, e)
        }
    }
}
