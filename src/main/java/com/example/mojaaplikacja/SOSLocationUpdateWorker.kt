/*
 * Runs as a WorkManager job that asks the server for the user's active SOS alert, reads one
 * high-accuracy fix from the fused location provider, and posts latitude and longitude to that
 * alert. Cases with nothing to do (no token, 404, empty body) end in success, while other failures
 * request a retry.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlertUpdateLocation
import com.example.mojaaplikacja.api.SessionManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await

/**
 * Workera WorkManager uruchamiany, gdy użytkownik ma aktywny alert SOS.
 * Pobiera aktualny alert z serwera, odczytuje bieżącą pozycję i wysyła ją do backendu.
 */
class SOSLocationUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val session = SessionManager(applicationContext)
        // Success, not retry, so WorkManager does not keep rescheduling while no one is logged in.
        val token = session.getBearerToken() ?: return Result.success() // brak sesji – nie próbuj

        return try {
            val activeResponse = ApiClient.service.getMyActiveSOSAlert(token)

            // Any non-2xx code other than 404, such as 500, returns retry.
            if (!activeResponse.isSuccessful) {
                // 404 = brak aktywnego alertu – worker nie ma co robić
                return if (activeResponse.code() == 404) Result.success() else Result.retry()
            }

            val alert = activeResponse.body() ?: return Result.success()

            // Null means no permission or no fix, and retry lets a later run try again.
            val location = getCurrentLocation() ?: return Result.retry()

            val updateResponse = ApiClient.service.updateSOSLocation(
                token,
                alert.id,
                SOSAlertUpdateLocation(location.first, location.second)
            )

            if (updateResponse.isSuccessful) Result.success() else Result.retry()
        } catch (e: Exception) {
            // Network or parsing exceptions from either call become a retry. Returns inside the
            // try exit doWork directly.
            Result.retry()
        }
    }

    /**
     * Lint is suppressed because the permission is checked by hand just below.
     */
    @SuppressLint("MissingPermission")
    private suspend fun getCurrentLocation(): Pair<Double, Double>? {
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return null

        return try {
            val fusedClient = LocationServices.getFusedLocationProviderClient(applicationContext)
            // The cancellation token is never cancelled, so await waits until the provider's task
            // finishes.
            val location = fusedClient
                .getCurrentLocation(
                    com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
                    CancellationTokenSource().token
                )
                .await()
            // The task may finish with a null location, which maps to null.
            if (location != null) Pair(location.latitude, location.longitude) else null
        } catch (e: Exception) {
            // nie udało się odczytać pozycji
            null
        }
    }
}
