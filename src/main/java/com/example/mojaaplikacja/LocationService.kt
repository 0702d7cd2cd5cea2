/*
 * Runs a foreground service that records the user's position while tracking. ACTION_START first
 * posts the ongoing notification and then requests high-accuracy fixes at the interval read from
 * SessionManager. Each fix becomes a LocationPoint: it is added to the in-memory list, the whole
 * list is written to the points file as JSON, and checkGuidance is called with the point.
 * ACTION_STOP removes the request, drops the notification and stops the service, and onDestroy
 * removes the request too. A non-null locationCallback marks an active recording.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import com.example.mojaaplikacja.api.SessionManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import java.io.File

/**
 * Foreground Service nagrywający ślad: każdą pozycję z GPS dopisuje do
 * current_tracking_points.json (lista LocationPoint w JSON), który czyta MainActivity.
 */
class LocationService : Service() {

    /**
     * These two actions are the only ones onStartCommand handles; any other action, or a null
     * intent, just returns START_NOT_STICKY.
     */
    companion object {
        const val ACTION_START = "com.example.mojaaplikacja.START_TRACKING"
        const val ACTION_STOP = "com.example.mojaaplikacja.STOP_TRACKING"
        private const val CHANNEL_ID = "location_tracking_channel"
        private const val NOTIFICATION_ID = 1001
        private const val POINTS_FILE = "current_tracking_points.json"
    }

    /**
     * Assigned before locationCallback is set, so stopLocationUpdates, which uses it only for a
     * non-null callback, never reads it unassigned.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var locationCallback: LocationCallback? = null
    /**
     * Holds every point of the current recording. Each fix re-serialises the whole list, so the
     * work for each write grows with the length of the trail.
     */
    private val points = mutableListOf<LocationPoint>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // A missing mode becomes "human"; the notification names the dog only when the
                // mode is "dog" and a name was sent.
                val trackingMode = intent.getStringExtra("tracking_mode") ?: "human"
                val dogName = intent.getStringExtra("dog_name")
                // The service goes to the foreground before updates are requested, so it stays
                // there even when startLocationUpdates returns early because permission is
                // missing.
                startForegroundWithNotification(trackingMode, dogName)
                startLocationUpdates()
            }
            ACTION_STOP -> {
                stopLocationUpdates()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // If the system kills the service, it is not recreated, so recording ends until the app
        // starts it again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Covers destruction without ACTION_STOP; after ACTION_STOP the callback is already null
        // and nothing happens here.
        stopLocationUpdates()
        super.onDestroy()
    }

    private fun startForegroundWithNotification(trackingMode: String, dogName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Nagrywanie śladu",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Powiadomienie o trwającym nagrywaniu śladu"
            }
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val text = if (trackingMode == "dog" && dogName != null) {
            "Tropienie z psem: $dogName"
        } else {
            "Zapisywanie śladu trwa"
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("Nagrywanie śladu")
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // A second START while recording keeps the running request and the points gathered so far.
        if (locationCallback != null) return
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // MainActivity resets the file to "[]" before starting the service.
        points.clear()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // The stored value is treated as seconds, e.g. 5 gives a request interval of 5000 ms.
        val intervalMs = SessionManager(this).getGpsInterval() * 1000L
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMs)
            .build()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // One result can carry several locations; each is stored separately and stamped
                // with the device clock at delivery, so points from one batch get nearly equal
                // timestamps.
                for (location in result.locations) {
                    onNewLocation(
                        LocationPoint(
                            latitude = location.latitude,
                            longitude = location.longitude,
                            timestamp = System.currentTimeMillis(),
                            heading = if (location.hasBearing()) location.bearing else null,
                            accuracy = if (location.hasAccuracy()) location.accuracy else null
                        )
                    )
                }
            }
        }

        // Callbacks run on the main looper, so the file write and the guidance check in
        // onNewLocation run on the main thread.
        fusedLocationClient.requestLocationUpdates(request, locationCallback!!, Looper.getMainLooper())
    }

    private fun stopLocationUpdates() {
        // Clearing the field afterwards lets a later ACTION_START register a new request.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
    }

    /**
     * Każda nowa pozycja trafia tutaj: dopisanie do pliku punktów trackingu.
     */
    private fun onNewLocation(point: LocationPoint) {
        points.add(point)
        // The file is overwritten with the full list each time, so a reader always sees one
        // complete JSON array.
        File(filesDir, POINTS_FILE).writeText(Gson().toJson(points))
        // Prowadzenie po śladzie: guided_trail.json -> sprawdzenie -> guidance_state.json
        checkGuidance(this, point)
    }
}
