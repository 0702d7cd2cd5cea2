/*
 * Uploads trails saved as trail_*.json files in the app's internal files directory, one request
 * per file, using the stored bearer token. Each file is parsed into SavedTrail, converted into a
 * TrailCreateRequest with computed distance and duration, and sent. The directory listing acts as
 * the queue, so deleting a file is what marks that trail done. One result covers the whole batch,
 * and it asks WorkManager for a rerun when any file met a retryable condition.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailPoint
import com.example.mojaaplikacja.api.TrailWaypoint
import com.google.gson.Gson
import java.io.File

/**
 * Tło: wysyła pliki trail_*.json.
 * Na 403 lub udane zapisie — usuwa plik; błędy sieci i serwera — retry.
 */
class PendingTrailUploadWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Without a token the run ends as failure before any file is touched, so pending files
        // stay on disk.
        val token = SessionManager(context).getBearerToken() ?: return Result.failure()
        val gson = Gson()
        // listFiles returns null when the directory cannot be listed; that case, like an empty
        // array, counts as nothing to send.
        val files: Array<File> = context.filesDir.listFiles { f ->
            f.name.startsWith("trail_") && f.name.endsWith(".json")
        } ?: return Result.success()

        if (files.isEmpty()) return Result.success()

        var anyRetryable = false

        for (file in files) {
            try {
                val json = file.readText()
                val saved = gson.fromJson(json, SavedTrail::class.java)
                // A blank tracking mode is sent as "human".
                val mode = saved.trackingMode.ifBlank { "human" }
                val req = TrailCreateRequest(
                    name = saved.name,
                    trackingMode = mode,
                    dogId = saved.dogId,
                    organizationId = saved.organizationId,
                    timestamp = saved.timestamp,
                    distanceKm = saved.calculateDistance().toFloat(),
                    durationSeconds = saved.calculateDuration().toInt(),
                    temperature = saved.temperature,
                    humidity = saved.humidity,
                    weatherCode = saved.weatherCode,
                    windSpeed = saved.windSpeed,
                    windDirection = saved.windDirection,
                    points = saved.points.map { TrailPoint(it.latitude, it.longitude, it.timestamp) },
                    waypoints = saved.waypoints.map {
                        TrailWaypoint(it.latitude, it.longitude, it.timestamp, it.description)
                    }
                )
                val response = ApiClient.service.createTrail(token, req)
                when {
                    response.isSuccessful -> file.delete()
                    // A 403 deletes the file just as a success does, so that trail is never sent
                    // again.
                    response.code() == 403 -> file.delete()
                    else -> anyRetryable = true
                }
            } catch (e: Exception) {
                // Every failure keeps the file; only a network error (IOException) requests a retry
                // of the whole batch, since a file that cannot be read as a trail fails every time.
                if (e is java.io.IOException) anyRetryable = true
            }
        }

        // A rerun lists the directory again, so deleted files are skipped and only the kept ones
        // are resent, including any that failed to parse.
        return if (anyRetryable) Result.retry() else Result.success()
    }
}
