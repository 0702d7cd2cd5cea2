/*
 * Holds the live tracking state as Compose state, starts and stops LocationService through
 * intents, and reloads recorded points from current_tracking_points.json when that service is
 * still running as the activity is created. onCreate schedules the WorkManager jobs, sets up
 * osmdroid, text-to-speech and the vibrator, then hands this instance to NavHostContent, which
 * reads the public state fields. A separate calibration listener decides when GPS is ready, and
 * guidance results become vibration or speech alerts at most once per check. Trails go to the
 * server through ApiClient, with a trail_<timestamp>.json file in filesDir as the fallback. Trails
 * are listed from the server or from those files, and are shared or imported as GPX through a
 * StringBuilder exporter and a regex importer.
 */
package com.example.mojaaplikacja

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.OpenableColumns
import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.ui.theme.MojaAplikacjaTheme
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.config.Configuration

/**
 * Single activity whose public state lists and mutableStateOf fields are read by the UI built from
 * NavHostContent(this). Changing any of these values triggers recomposition, so they must be
 * written on the main thread.
 */
class MainActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before getCurrentLocation runs. Any location or calibration call made
     * before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Created in onCreate. Language setup finishes later, in the init callback, so the engine may
     * exist before it is usable.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Resolved in onCreate according to API level. If it stays null, triggerGuidanceAlert skips
     * vibration without an error.
     */
    private var vibrator: Vibrator? = null
    /**
     * Written only from the asynchronous TextToSpeech init callback. It stays false if the engine
     * fails or Polish is unavailable, and in that case speech alerts are silently dropped.
     */
    private var isTtsInitialized = false

    // Stan zapisywanych punktów w trakcie aktualnego trackingu
    val locationPoints = mutableStateListOf<LocationPoint>()
    /**
     * Filled by addWaypoint. It is cleared when a new recording starts and after saveTrail, but
     * not by stopLocationUpdates.
     */
    val currentWaypoints = mutableStateListOf<Waypoint>()
    /**
     * Set to true by startLocationUpdates or by the restore step in onCreate, and set back to
     * false by stopLocationUpdates.
     */
    val isTracking = mutableStateOf(false)
    /**
     * Fed by the last known location, by every calibration reading, and by the last restored
     * point. addWaypoint does nothing while this is null.
     */
    val currentLocation = mutableStateOf<LocationPoint?>(null) // Bieżąca lokalizacja
    // Wyświetlane zapisane ślady
    val displayedTrails = mutableStateListOf<SavedTrail>()

    // ── GPS Calibration ───────────────────────────────────────────────────────
    // Pozwala uzyskać stabilny sygnał GPS
    // przed rozpoczęciem nagrywania śladu lub tworzenia punktu.
    val isGpsReady = mutableStateOf(false)
    /**
     * Accuracy of the latest calibration reading that reported one. It is null before the first
     * such reading and whenever calibration is disabled.
     */
    val gpsAccuracy = mutableStateOf<Float?>(null) // dokładność w metrach
    /**
     * Readings at or under this accuracy count toward readiness. For example, 19.5 m counts, while
     * 20.1 m resets the streak.
     */
    private val GPS_ACCURACY_THRESHOLD = 20f        // metrów - próg uznania za gotowy
    /**
     * Kept so stopGpsCalibration can pass the same callback instance to removeLocationUpdates.
     */
    private var calibrationCallback: LocationCallback? = null
    /**
     * Number of consecutive readings within the threshold. Any worse reading resets it to zero.
     */
    private var calibrationReadingsCount = 0

    // Komunikat po imporcie pliku GPX (null = brak nowego komunikatu)
    val importedGpxMessage = mutableStateOf<String?>(null)

    // ── Kalibracja GPS (ustawienie użytkownika) ───────────────────────────────
    // Domyślnie włączona; ustawienie zapisywane w SharedPreferences.

    val isCalibrationEnabled = mutableStateOf(true)
    /**
     * Shared preferences file that holds both the calibration switch and the
     * PREF_ACTIVE_TRACKING_SCREEN entry.
     */
    val PREFS_NAME = "nos_trailing_prefs"
    /**
     * Key for the calibration switch. A missing key reads as enabled.
     */
    private val PREF_CALIBRATION_ENABLED = "calibration_enabled"

    // Klucz preferencji z nazwą ekranu, który rozpoczął tracking
    val PREF_ACTIVE_TRACKING_SCREEN = "active_tracking_screen"

    /**
     * Assigned first in onCreate. The trail saving, guidance alert and tracking start code all
     * read settings and the token through it.
     */
    lateinit var sessionManager: SessionManager

    // Rejestracja launchera do zapytań o uprawnienia (wynik nie jest dalej wykorzystywany)
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    // Interfejs do wybierania plików GPX
    val pickGPXFileLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // The picker passes null when the user cancels, and then nothing is imported.
            importGPXFile(it)
        }
    }

    /**
     * The order here matters: sessionManager and the location client are set up before the restore
     * and location code that uses them, and setContent comes last so the UI sees state that is
     * already restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before any code that reads the token, the tracking mode or the alert settings.
        sessionManager = SessionManager(this)

        // ── WorkManager - uruchom zaplanowane joby ───────────────────────────
        scheduleDogEventsReminders()

        // SOS: okresowe sprawdzanie (interwał 1 minuta)
        val sosPeriodicWork = PeriodicWorkRequestBuilder<SOSCheckWorker>(
            1, TimeUnit.MINUTES
        ).setConstraints(
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        ).build()
        // With KEEP, an existing job under this name survives and the new request is discarded, so
        // calling this on every onCreate does not restart the schedule. WorkManager raises any
        // period below its 15-minute minimum up to that minimum.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "sos_check_work",
            ExistingPeriodicWorkPolicy.KEEP,
            sosPeriodicWork
        )

        // SOS: okresowa aktualizacja lokalizacji (interwał 2 minuty)
        val sosLocationWork = PeriodicWorkRequestBuilder<SOSLocationUpdateWorker>(
            2, TimeUnit.MINUTES
        ).setConstraints(
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        ).build()
        // Same KEEP rule as the SOS check job: only the first scheduling takes effect, and the
        // same 15-minute minimum applies to the period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "sos_location_update_work",
            ExistingPeriodicWorkPolicy.KEEP,
            sosLocationWork
        )

        // Wysyłka tras oczekujących na upload
        val pendingUploadWork = OneTimeWorkRequestBuilder<PendingTrailUploadWorker>()
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            ).build()
        // With REPLACE, each onCreate cancels any queued or running upload job with this name and
        // enqueues a fresh one that waits for network.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "pending_trail_upload",
            ExistingWorkPolicy.REPLACE,
            pendingUploadWork
        )

        // Konfiguracja osmdroid (mapy offline i cache kafelków)
        val osmConfig = Configuration.getInstance()
        // The package name becomes the HTTP user agent that osmdroid sends to tile servers.
        osmConfig.userAgentValue = packageName
        // Map data lives under internal storage, so it is removed along with the app.
        osmConfig.osmdroidBasePath = File(filesDir, "offline_maps")
        // The tile cache is nested under the base path set on the line above, so that path must be
        // assigned first.
        osmConfig.osmdroidTileCache = File(osmConfig.osmdroidBasePath, "tiles_cache")

        // Used for both the one-shot last location and the calibration updates.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // The callback runs after construction, and textToSpeech is already assigned by the time
        // it can be read inside the callback.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // setLanguage returns a code. Only missing data and not supported count as
                // failure, so the other available results mark the engine ready.
                val result = textToSpeech?.setLanguage(Locale("pl", "PL"))
                isTtsInitialized = result != TextToSpeech.LANG_MISSING_DATA &&
                        result != TextToSpeech.LANG_NOT_SUPPORTED
            }
        }

        // From API 31 the default vibrator comes from VibratorManager. Older versions use the
        // deprecated VIBRATOR_SERVICE.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        // Read synchronously here, so isCalibrationEnabled is correct before the UI first
        // composes.
        val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The default true applies until setCalibrationEnabled writes the key for the first time.
        isCalibrationEnabled.value = prefs.getBoolean(PREF_CALIBRATION_ENABLED, true)

        // Przywróć stan trackingu, jeśli serwis lokalizacji nadal działa
        if (isLocationServiceRunning()) {
            // The service keeps this file current while it records, so the activity can pick the
            // recording back up after being recreated.
            val savedPoints = loadTrackingPoints()
            // Cleared first so restored points do not add to what is already in the list.
            locationPoints.clear()
            locationPoints.addAll(savedPoints)
            // Marks tracking as active without sending a START intent, because the service is
            // already running.
            isTracking.value = true
            // If nothing has been saved yet, currentLocation is left for getCurrentLocation to
            // fill.
            savedPoints.lastOrNull()?.let { currentLocation.value = it }
        }

        // Does nothing without fine-location permission. Otherwise it fills currentLocation
        // asynchronously when a cached fix exists.
        getCurrentLocation()
        // A recreated activity (rotation) gets the same intent again; it was handled already.
        if (savedInstanceState == null) handleIncomingGpxIntent(intent)

        // Lets content draw behind the system bars.
        enableEdgeToEdge()
        // NavHostContent receives this activity and builds the composable that setContent invokes.
        setContent {
            MojaAplikacjaTheme {
                // The extra call parentheses run the composable that NavHostContent(this) returns.
                NavHostContent(this)()
            }
        }
    }

    // Zapisz preferencje kalibracji
    fun setCalibrationEnabled(enabled: Boolean) {
        // The state is updated at once, while apply() writes the preference asynchronously.
        isCalibrationEnabled.value = enabled
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(PREF_CALIBRATION_ENABLED, enabled).apply()
    }
    // ── Dog Events - powiadomienia o nadchodzących wydarzeniach ──────────────

    private fun scheduleDogEventsReminders() {
        // Codzienne sprawdzenie o 9:00 rano - WorkManager uruchomi Worker codziennie
        val dailyRequest = androidx.work.PeriodicWorkRequestBuilder<DogEventsReminderWorker>(
            1, java.util.concurrent.TimeUnit.DAYS
        )
            .setInitialDelay(calculateInitialDelay(), java.util.concurrent.TimeUnit.MILLISECONDS)
            .build()

        // Because of KEEP, the 9:00 initial delay only matters the first time the job is
        // scheduled. Later launches keep the existing timing.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "dog_events_daily_reminder",
            androidx.work.ExistingPeriodicWorkPolicy.KEEP,
            dailyRequest
        )

        // Jednorazowe sprawdzenie od razu
        val immediateRequest = OneTimeWorkRequestBuilder<DogEventsReminderWorker>().build()
        // This is a plain enqueue with no unique name, so every onCreate queues its own immediate
        // run.
        WorkManager.getInstance(this).enqueue(immediateRequest)
    }

    /**
     * Uruchamia alert (dźwięk/wibrację) dla prowadzenia po śladzie.
     * Respektuje ustawienia sessionManager.getGuidanceAlertType().
     */
    private fun triggerGuidanceAlert(message: String) {
        // Recognised values are "vibration", "sound" and "both". Any other value produces no
        // alert.
        val type = sessionManager.getGuidanceAlertType()

        // Wibracja
        if (type == "vibration" || type == "both") {
            vibrator?.let { vib ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A single 500 ms pulse at default amplitude, available from API 26.
                    vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    // Below API 26 only the deprecated duration overload exists.
                    @Suppress("DEPRECATION")
                    vib.vibrate(500)
                }
            }
        }

        // Synteza mowy (TTS)
        if (type == "sound" || type == "both") {
            // Speech is skipped without an error until the init callback has marked the engine
            // ready.
            if (isTtsInitialized) {
                // QUEUE_FLUSH cuts off any alert that is still being spoken, so the newest message
                // wins.
                textToSpeech?.speak(message, TextToSpeech.QUEUE_FLUSH, null, null)
            }
        }
    }

    /**
     * Czas ostatniego sprawdzenia prowadzenia po śladzie (ms), dla którego był już alert.
     * Wspólny dla instancji aktywności: odtworzona (np. po obrocie) nie powtarza alertu.
     */
    private companion object {
        /**
         * Lives as long as the process, not the activity. A new process starts from 0, so the
         * first check with a later timestamp alerts again.
         */
        var lastGuidanceCheckTime: Long = 0L
    }

    /**
     * Alert dla wyniku sprawdzenia z guidance_state.json (zapisuje go checkGuidance w
     * LocationService, odczytuje pollGuidanceState): najwyżej jeden na sprawdzenie, także gdy
     * ekran zacznie czytać plik od nowa.
     */
    internal fun onGuidanceState(state: GuidanceState) {
        // Example: a state with timestamp 1000 alerts once. Reading the same file again with 1000
        // returns here, and a new state with 1500 alerts. Hidden banners never alert and do not
        // advance the marker.
        if (!state.showBanner || state.timestamp <= lastGuidanceCheckTime) return
        // The marker is advanced before alerting, so a failing alert cannot cause a repeat.
        lastGuidanceCheckTime = state.timestamp
        // isError picks between the off-trail message and the back-on-trail message.
        triggerGuidanceAlert(if (state.isError) "Jesteście daleko od śladu" else "Wracacie na ślad")
    }

    /** Stan bieżącego śladu do prowadzenia - MUSI być State aby UI aktualizowało się */
    val guidedTrailForGuidance = androidx.compose.runtime.mutableStateOf<SavedTrail?>(null)

    /**
     * Zapisuje prowadzony ślad do pliku JSON.
     * Przy braku śladu czyści też plik stanu prowadzenia.
     */
    fun saveGuidedTrailToFile(trail: SavedTrail?) {
        // A new Gson for each call. Writing happens on the calling thread.
        val gson = Gson()
        // A null trail is written as an empty file rather than by deleting the file.
        val json = if (trail != null) gson.toJson(trail) else ""
        val file = File(filesDir, "guided_trail.json")
        // writeText overwrites the previous guided trail.
        file.writeText(json)
        if (trail == null) {
            // Clearing the state file as well means an old result cannot be read and announced
            // after guidance ends.
            File(filesDir, "guidance_state.json").writeText("")
        }
    }

    /** Stan alertu poza śladem - aktualizowany przez checkGuidance() */
    val showGuidanceBannerState = androidx.compose.runtime.mutableStateOf<Boolean>(false)
    /**
     * Text shown in the guidance banner.
     */
    val guidanceBannerMessageState = androidx.compose.runtime.mutableStateOf<String>("")
    /**
     * Chooses the error styling or the recovery styling of the banner.
     */
    val guidanceBannerIsErrorState = androidx.compose.runtime.mutableStateOf<Boolean>(false)

    /**
     * Requires fine-location permission. It resets the per-recording files and lists before
     * sending START, so the service begins from empty data.
     */
    fun startLocationUpdates() {
        // Sprawdź uprawnienia przed startem
        if (!checkLocationPermissions()) {
            // Poproś o uprawnienia (włącznie z POST_NOTIFICATIONS dla Android 13+)
            requestPermissionLauncher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS
            ))
            // The launcher result is ignored, so tracking only starts when this is called again
            // after permission is granted.
            return
        }

        // Wyczyść plik i listy przed startem nowego trackingu
        val pointsFile = File(filesDir, "current_tracking_points.json")
        // An empty JSON array, so loadTrackingPoints reads it as an empty list and not as null.
        pointsFile.writeText("[]")
        // Nor the previous recording's guidance result (checkGuidance reads it as its last check).
        File(filesDir, "guidance_state.json").writeText("")
        // Both lists are emptied, so any trail that was not saved is lost at this point.
        locationPoints.clear()
        currentWaypoints.clear()

        // Uruchom Foreground Service przez Intent
        val intent = Intent(this, LocationService::class.java).apply {
            // ACTION_START is how the service tells a start request apart from the stop request.
            action = LocationService.ACTION_START
            // The current tracking mode and active dog name are passed as extras with the start
            // request.
            putExtra("tracking_mode", sessionManager.getTrackingMode())
            putExtra("dog_name", sessionManager.getActiveDogName())
        }
        // From API 26 a background start must use startForegroundService, and the service then has
        // to call startForeground soon after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }

        // Set right after sending the intent, without waiting for the service to confirm it
        // started.
        isTracking.value = true
    }

    /**
     * Zatrzymuje tracking - wysyła STOP do serwisu.
     */
    fun stopLocationUpdates() {
        // Stop is requested through the service's own action handling, not through stopService.
        val intent = Intent(this, LocationService::class.java).apply {
            action = LocationService.ACTION_STOP
        }
        // startService delivers the STOP action to the instance that is already running.
        startService(intent)

        // Czyść flagę zapisu ekranu trackingu (powrót do normalnego stanu)
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(PREF_ACTIVE_TRACKING_SCREEN).apply()

        // The points stay in locationPoints so that saveTrail can still use them.
        isTracking.value = false
        // Waypointy nie są tu czyszczone - czyszczenie odbywa
        // się w fun saveTrail() po zapisaniu trasy.
    }

    // Sprawdzenie uprawnień do lokalizacji
    private fun checkLocationPermissions(): Boolean {
        // Only FINE is checked, so a grant of coarse location alone counts as no permission.
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun getCurrentLocation() {
        // Without permission it returns quietly and does not prompt the user.
        if (!checkLocationPermissions()) return

        // lastLocation can be null, for example with no cached fix, and then currentLocation keeps
        // its value.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                location?.let {
                    // Uses the device clock rather than the fix time. No heading is set here.
                    currentLocation.value = LocationPoint(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        timestamp = System.currentTimeMillis(),
                        accuracy = if (it.hasAccuracy()) it.accuracy else null
                    )
                }
            }
    }

    /**
     * Uruchamia nasłuchiwanie GPS w celu kalibracji (stabilizacji sygnału).
     * Sygnał uznawany jest za gotowy po 3 kolejnych odczytach z dokładnością
     * nie gorszą niż GPS_ACCURACY_THRESHOLD.
     */
    fun startGpsCalibration() {
        // Asks for location permission and returns. The user has to start calibration again after
        // granting it.
        if (!checkLocationPermissions()) {
            requestPermissionLauncher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))
            return
        }

        // Jeśli kalibracja wyłączona - aplikacja natychmiast ready (bez czekania na GPS)
        if (!isCalibrationEnabled.value) {
            // With calibration off, the app counts as ready immediately and no location updates
            // are requested.
            isGpsReady.value = true
            gpsAccuracy.value = null
            return
        }

        // Resetting all three values means an earlier session's readiness cannot carry over.
        isGpsReady.value = false
        gpsAccuracy.value = null
        calibrationReadingsCount = 0

        // High-accuracy updates about every 1000 ms, and never closer together than 500 ms.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L)
            .setMinUpdateIntervalMillis(500L)
            .build()

        // The callback is kept in a field so the exact same instance can be removed later.
        calibrationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A batch can hold several fixes. Each one is applied in order, so the streak
                // follows every reading.
                for (location in result.locations) {
                    // Aktualizuj currentLocation bieżącym odczytem
                    currentLocation.value = LocationPoint(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        timestamp = System.currentTimeMillis(),
                        heading = if (location.hasBearing()) location.bearing else null,
                        accuracy = if (location.hasAccuracy()) location.accuracy else null
                    )

                    // Readings without an accuracy value update currentLocation but neither count
                    // toward nor reset the streak.
                    if (location.hasAccuracy()) {
                        gpsAccuracy.value = location.accuracy
                        if (location.accuracy <= GPS_ACCURACY_THRESHOLD) {
                            // Example readings 12, 15, 30, 10, 8 and 9 m give counts 1, 2, 0, 1, 2
                            // and 3. The app becomes ready only at the sixth reading.
                            calibrationReadingsCount++
                            if (calibrationReadingsCount >= 3) {
                                // Readiness stays true while good readings continue. A single
                                // reading over the threshold clears it.
                                isGpsReady.value = true
                            }
                        } else {
                            // A poor reading restarts the count, so readiness needs three good
                            // readings in a row.
                            calibrationReadingsCount = 0
                            isGpsReady.value = false
                        }
                    }
                }
            }
        }

        // Callbacks run on the main looper, which is where the Compose state writes must happen.
        fusedLocationClient.requestLocationUpdates(request, calibrationCallback!!, Looper.getMainLooper())
    }

    /**
     * Zatrzymuje kalibrację GPS i usuwa aktywny LocationCallback.
     */
    fun stopGpsCalibration() {
        // Safe to call when no calibration is running, because a null callback is skipped.
        calibrationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        calibrationCallback = null
    }

    /**
     * Reads the file that startLocationUpdates resets and saveTrail clears.
     */
    fun loadTrackingPoints(): List<LocationPoint> {
        val pointsFile = File(filesDir, "current_tracking_points.json")
        // A missing file means there is nothing to restore.
        if (!pointsFile.exists()) return emptyList()

        return try {
            val json = pointsFile.readText()
            val type = object : TypeToken<List<LocationPoint>>() {}.type
            // Gson returns null for an empty file, and that maps to an empty list.
            Gson().fromJson<List<LocationPoint>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            // Corrupt JSON also gives an empty list instead of breaking onCreate.
            emptyList()
        }
    }

    // Sprawdzanie czy serwis jest aktywny
    fun isLocationServiceRunning(): Boolean {
        // Compares the class names of running services with LocationService.
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        // getRunningServices is deprecated, but it still reports the caller's own services.
        @Suppress("DEPRECATION")
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LocationService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Releases the speech engine when the activity is destroyed, including a recreation such as
     * rotation.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech?.stop()
        textToSpeech?.shutdown()
    }

    // Obliczanie opóźnienia do 9:00 rano (w milisekundach)
    private fun calculateInitialDelay(): Long {
        // Uses the device's default time zone, so 9:00 is local time.
        val calendar = java.util.Calendar.getInstance()
        val currentTime = calendar.timeInMillis
        // Ustaw na 9:00 rano
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 9)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        // Jeśli 9:00 już minęło, ustaw na następny dzień
        if (calendar.timeInMillis <= currentTime) {
            calendar.add(java.util.Calendar.DAY_OF_MONTH, 1)
        }
        // Always positive, and at most one day.
        return calendar.timeInMillis - currentTime
    }

    /**
     * Every field is nullable, and they are copied into the SavedTrail as they are.
     */
    data class WeatherData(
        val temperature: Double?,
        val humidity: Double?,
        val weatherCode: Int?,
        val windSpeed: Double?,
        val windDirection: Int?
    )

    /**
     * Moves requestWeather onto the IO dispatcher, and the caller resumes on its own dispatcher.
     */
    private suspend fun fetchWeatherData(latitude: Double, longitude: Double): WeatherData {
        return withContext(Dispatchers.IO) {
            requestWeather(latitude, longitude)
        }
    }

    /**
     * Returns without doing anything when nothing was recorded. onSaved only runs after a
     * successful server save, with the new server id.
     */
    fun saveTrail(name: String, onSaved: ((Int) -> Unit)? = null) {
        if (locationPoints.isEmpty()) return

        // Pobierz pogodę w tle (suspend), a potem zapisz trasę
        val first = locationPoints.first()
        // The coroutine runs on Main, so reading locationPoints and clearing it later both happen
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // The start point's coordinates are used for the weather lookup.
            val response = fetchWeatherData(first.latitude, first.longitude)
            // The lists are copied with toList, so clearing the state lists below does not empty
            // the saved trail.
            val trail = SavedTrail(
                name = name,
                timestamp = System.currentTimeMillis(),
                points = locationPoints.toList(),
                waypoints = currentWaypoints.toList(),
                weatherTemperature = response.temperature,
                weatherHumidity = response.humidity,
                weatherCode = response.weatherCode,
                weatherWindSpeed = response.windSpeed,
                weatherWindDirection = response.windDirection,
                organizationId = sessionManager.getActiveOrgId(),
                trackingMode = sessionManager.getTrackingMode(),
                dogId = if (sessionManager.isDogMode()) sessionManager.getActiveDogId() else null
            )

            // saveTrailToServer starts its own coroutine and returns at once, so the clearing
            // below runs before the upload has finished.
            saveTrailToServer(trail, onSuccess = { trailId -> onSaved?.invoke(trailId) })

            // Wyczyść dane po zapisaniu
            locationPoints.clear()
            // Waypoints are cleared here only, after their copy has gone into the trail.
            currentWaypoints.clear()
            // Resetting the file stops onCreate from restoring a trail that was already saved if
            // the service is still running.
            File(filesDir, "current_tracking_points.json").writeText("[]")
        }
    }

    /**
     * Adds nothing while no location is known.
     */
    fun addWaypoint(description: String) {
        currentLocation.value?.let { location ->
            val waypoint = Waypoint(
                latitude = location.latitude,
                longitude = location.longitude,
                timestamp = System.currentTimeMillis(),
                description = description
            )
            // The waypoint uses the last known position, which can be older than the moment this
            // is called.
            currentWaypoints.add(waypoint)
        }
    }

    /**
     * The outcome depends on the token and the response: a server save with a toast and callback,
     * a toast about the limit with no local copy, or a local file.
     */
    private fun saveTrailToServer(trail: SavedTrail, onSuccess: ((Int) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null token means the app is not logged in, and saving moves to the local path.
                val token = sessionManager.getBearerToken()
                Log.d("SAVE_TRAIL", "Token: ${token != null}, callback: ${onSuccess != null}")

                if (token == null) {
                    // Brak tokena - fallback na zapis lokalny
                    Log.d("SAVE_TRAIL", "Brak tokena - zapis lokalny")
                    // Saves locally without a toast and without the callback.
                    saveTrailToFileLocal(trail)
                    return@launch
                }

                // The request is built with sessionManager.
                val request = trail.toTrailCreateRequest(sessionManager)
                val response = ApiClient.service.createTrail(token, request)

                Log.d("SAVE_TRAIL", "Response: ${response.code()}, body: ${response.body()}")

                // A success with an empty body is handled like a failure.
                if (response.isSuccessful && response.body() != null) {
                    val trailId = response.body()!!.id
                    Log.d("SAVE_TRAIL", "Sukces! TrailId: $trailId, wywołuję callback")
                    // The toast and callback have to run on the main thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@MainActivity, "Ślad zapisany na serwerze", Toast.LENGTH_SHORT).show()
                        onSuccess?.invoke(trailId)
                    }
                } else {
                    Log.d("SAVE_TRAIL", "Response failed: ${response.code()}")

                    // On 403 the server's detail message is shown when it can be parsed. A missing
                    // or unparsable body falls back to the fixed text. The trail is not saved
                    // locally.
                    if (response.code() == 403) {
                        val errorBody = response.errorBody()?.string()
                        Log.d("SAVE_TRAIL", "Error 403: $errorBody")
                        val msg = try {
                            com.google.gson.Gson().fromJson(errorBody, ErrorResponse::class.java).detail
                        } catch (_: Exception) {
                            "Osiągnięto limit tras dla konta darmowego. Przejdź na Premium aby zapisać więcej tras."
                        }
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show()
                        }
                        return@launch
                    }

                    // Any other error status shows a toast and then saves locally.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@MainActivity, "Błąd API - zapisano lokalnie", Toast.LENGTH_SHORT).show()
                    }
                    saveTrailToFileLocal(trail)
                }
            } catch (e: Exception) {
                // Exceptions such as network failures save locally without any toast.
                Log.e("SAVE_TRAIL", "Exception: ${e.message}", e)
                saveTrailToFileLocal(trail)
            }
        }
    }

    // Tylko lokalny zapis - używany przez fallback (bez wywoływania API ponownie)
    private fun saveTrailToFileLocal(trail: SavedTrail) {
        // Writes the whole trail as JSON.
        val json = Gson().toJson(trail)
        // The file name depends only on the timestamp, so two trails with the same millisecond
        // overwrite each other. deleteTrail and getLocalTrails rely on this pattern.
        val fileName = "trail_${trail.timestamp}.json"
        File(filesDir, fileName).writeText(json)
    }

    /**
     * Saves an imported GPX trail like a recorded one: the server first, a local file only on the
     * fallback paths.
     */
    private fun saveImportedTrail(trail: SavedTrail) = saveTrailToServer(trail)

    /**
     * Fetches the summaries, then one detail request per summary. Summaries whose detail request
     * fails are skipped. With no token, a failed list request or any exception, the local files
     * are returned instead.
     */
    suspend fun getTrailsFromServer(trackingMode: String? = null, organizationId: Int? = null): List<SavedTrail> {
        return try {
            val token = sessionManager.getBearerToken()
            // Not logged in, so local trails are returned.
            if (token == null) return getLocalTrails()

            // Both filters are passed as given, and null values are passed along too.
            val summariesResponse = ApiClient.service.getTrails(token, filterType = trackingMode, organizationId = organizationId)
            if (!summariesResponse.isSuccessful || summariesResponse.body() == null) {
                return getLocalTrails()
            }

            val trails = mutableListOf<SavedTrail>()
            // The detail requests run one after another, so loading time grows with the number of
            // trails.
            for (summary in summariesResponse.body()!!) {
                val detailResponse = ApiClient.service.getTrail(token, summary.id)
                if (detailResponse.isSuccessful && detailResponse.body() != null) {
                    trails.add(detailResponse.body()!!.toSavedTrail())
                }
            }
            // Newest first, the same order getLocalTrails uses.
            trails.sortedByDescending { it.timestamp }
        } catch (_: Exception) {
            getLocalTrails()
        }
    }

    // Zwraca pustą listę - trasy wczytywane są asynchronicznie przez loadTrailsAsync
    fun getSavedTrails(): List<SavedTrail> = emptyList()

    /**
     * Wczytuje trasy asynchronicznie.
     * onResult wywoływany na wątku głównym.
     */
    fun loadTrailsAsync(onResult: (List<SavedTrail>) -> Unit, trackingMode: String? = null, organizationId: Int? = null) {
        // The network calls suspend inside getTrailsFromServer, so Main is not blocked, and
        // onResult runs on Main.
        CoroutineScope(Dispatchers.Main).launch {
            val trails = getTrailsFromServer(trackingMode = trackingMode, organizationId = organizationId)
            onResult(trails)
        }
    }

    /**
     * Reads every trail_*.json file in filesDir. Files that do not parse are skipped.
     */
    private fun getLocalTrails(): List<SavedTrail> {
        val trails = mutableListOf<SavedTrail>()
        val gson = Gson()

        // listFiles can return null, and then the result is an empty list.
        filesDir.listFiles()?.filter {
            it.name.startsWith("trail_") && it.name.endsWith(".json")
        }?.forEach { file ->
            try {
                trails.add(gson.fromJson(file.readText(), SavedTrail::class.java))
            } catch (e: Exception) { /* ignoruj błędne pliki */ }
        }

        // Newest first by the trail's own timestamp.
        return trails.sortedByDescending { it.timestamp }
    }

    // Interfejs do usuwania śladu
    fun deleteTrail(trail: SavedTrail, organizationId: Int? = null) {
        // Runs on IO. The responses are not checked, so a server-side failure is not reported
        // back.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val token = sessionManager.getBearerToken()
                // A server delete needs both a token and a server id. Otherwise the local file
                // named after the timestamp is removed.
                if (token != null && trail.id != null) {
                    if (organizationId != null) {
                        // Usuń ślad z organizacji
                        ApiClient.service.deleteTrailFromOrganization(token, trail.id, organizationId)
                    } else {
                        // Usuń ślad użytkownika
                        ApiClient.service.deleteTrail(token, trail.id)
                    }
                } else {
                    // Fallback: usuń lokalnie
                    File(filesDir, "trail_${trail.timestamp}.json").delete()
                }
            } catch (e: Exception) {
                // Fallback: usuń lokalnie
                File(filesDir, "trail_${trail.timestamp}.json").delete()
            }
        }
    }

    // Funkcja eksportu śladu do formatu GPX
    private fun exportTrailToGPX(trail: SavedTrail): String {
        // Times are written in UTC with milliseconds and a literal 'Z', and importTrailFromGPX
        // reads that pattern first, so exported times read back unchanged.
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
        // UTC, so the 'Z' suffix in the pattern matches the real offset.
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        // Names are XML-escaped, so '&' or '<' in a name keeps the file valid; the importer
        // unescapes them.
        fun xml(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        // Builds the document as text, with waypoints written before the single track segment.
        val gpxBuilder = StringBuilder()
        gpxBuilder.append("""<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="NOS Trailing App" xmlns="http://www.topografix.com/GPX/1/1">
""")
        // Dodajemy waypointy do GPX
        trail.waypoints.forEach { waypoint ->
            gpxBuilder.append("  <wpt lat=\"${waypoint.latitude}\" lon=\"${waypoint.longitude}\">\n")
            // An empty description gives a wpt with no name element.
            if (waypoint.description.isNotEmpty()) {
                // Example: "A&B <1>" becomes "A&amp;B &lt;1&gt;". The & is replaced first, so the
                // &lt; added next is not escaped a second time.
                gpxBuilder.append("    <name>${xml(waypoint.description)}</name>\n")
            }
            // Each waypoint's stored timestamp is formatted by the shared UTC formatter.
            gpxBuilder.append("    <time>${sdf.format(java.util.Date(waypoint.timestamp))}</time>\n")
            gpxBuilder.append("  </wpt>\n")
        }

        gpxBuilder.append("  <trk>\n")
        // The track name is escaped the same way as waypoint names.
        gpxBuilder.append("    <name>${xml(trail.name)}</name>\n")
        gpxBuilder.append("    <trkseg>\n")

        // Only position and time are exported for each point. Accuracy and heading are left out.
        trail.points.forEach { point ->
            gpxBuilder.append("      <trkpt lat=\"${point.latitude}\" lon=\"${point.longitude}\">\n")
            gpxBuilder.append("        <time>${sdf.format(java.util.Date(point.timestamp))}</time>\n")
            gpxBuilder.append("      </trkpt>\n")
        }

        // Closes the segment, the track and the root element.
        gpxBuilder.append("""    </trkseg>
  </trk>
</gpx>""")

        return gpxBuilder.toString()
    }

    // Obsługa pliku GPX otwartego z innej aplikacji
    private fun handleIncomingGpxIntent(intent: Intent?) {
        // Handles only ACTION_VIEW intents that carry a URI.
        if (intent?.action != Intent.ACTION_VIEW || intent.data == null) return
        try {
            val uri = intent.data!!
            // If the stream cannot be opened, it returns without setting any message.
            val gpxContent = contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() } ?: return
            // The file name comes from the provider's display name, and "Imported" is used when
            // the query gives nothing.
            val fileName = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (idx >= 0) cursor.getString(idx) else null
                } else null
            } ?: "Imported"
            // null means there were no track points or parsing failed.
            val trail = importTrailFromGPX(gpxContent, fileName)
            if (trail != null) {
                // Saved like a recorded trail, but with no onSaved callback.
                saveImportedTrail(trail)
                // The screen shows this message and then clears it.
                importedGpxMessage.value = "Zaimportowano: ${trail.name}"
            } else {
                importedGpxMessage.value = "Blad: Nie udalo sie zaimportowac pliku GPX"
            }
        } catch (e: Exception) {
            // Any I/O or provider error is shown with the exception message.
            importedGpxMessage.value = "Blad: ${e.message}"
        }
    }

    /**
     * Uses regular expressions rather than an XML parser, so it expects attributes and tags laid
     * out as the exporter writes them. Any failure outside the time parsing gives null.
     */
    private fun importTrailFromGPX(gpxContent: String, fileName: String): SavedTrail? {
        try {
            // The pattern without milliseconds is the fallback format.
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            // Times with milliseconds (exportTrailToGPX, many other apps) are tried first.
            val sdfMillis = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            sdfMillis.timeZone = java.util.TimeZone.getTimeZone("UTC")
            // The ParsePosition overload returns null instead of throwing, which moves on to sdf.
            // sdf.parse throws on a mismatch, and the callers turn that into the current time.
            fun parseTime(text: String) = sdfMillis.parse(text, java.text.ParsePosition(0)) ?: sdf.parse(text)
            // &amp; is replaced last, so "&amp;lt;" becomes the literal text "&lt;" and not "<".
            fun unescape(text: String) = text.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&")

            // Listy punktów trasy i waypointów
            val points = mutableListOf<LocationPoint>()
            val waypoints = mutableListOf<Waypoint>()
            // Only a lowercase ".gpx" suffix is removed.
            var trackName = fileName.removeSuffix(".gpx")

            // Parsowanie nazwy trasy
            val nameRegex = "<trk>\\s*<name>([^<]+)</name>".toRegex()
            // Only a name that directly follows <trk> is used. Otherwise the file name remains the
            // track name.
            nameRegex.find(gpxContent)?.let {
                trackName = unescape(it.groupValues[1])
            }

            // Parsowanie waypointów (punkty informacyjne)
            val wptRegex = """<wpt lat="([^"]+)" lon="([^"]+)">(.*?)</wpt>""".toRegex(RegexOption.DOT_MATCHES_ALL)
            // The tags must be written exactly as lat then lon in double quotes. A coordinate that
            // is not a number throws, and the whole import returns null.
            wptRegex.findAll(gpxContent).forEach { wptMatch ->
                val latitude = wptMatch.groupValues[1].toDouble()
                val longitude = wptMatch.groupValues[2].toDouble()
                val wptContent = wptMatch.groupValues[3]

                val nameRegex = """<name>([^<]+)</name>""".toRegex()
                // A waypoint without a name gets an empty description.
                val description = nameRegex.find(wptContent)?.groupValues?.get(1)?.let { unescape(it) } ?: ""

                val timeRegex = """<time>([^<]+)</time>""".toRegex()
                // A missing or unparsable time falls back to the moment of import.
                val timestamp = try {
                    timeRegex.find(wptContent)?.groupValues?.get(1)?.let { parseTime(it)?.time }
                        ?: System.currentTimeMillis()
                } catch (e: Exception) {
                    System.currentTimeMillis()
                }

                waypoints.add(
                    Waypoint(
                        latitude = latitude,
                        longitude = longitude,
                        timestamp = timestamp,
                        description = description
                    )
                )
            }

            // Parsowanie punktów trasy (trkpt)
            val trkptRegex = """<trkpt lat="([^"]+)" lon="([^"]+)">(.*?)</trkpt>""".toRegex(RegexOption.DOT_MATCHES_ALL)
            // Lazy matching pairs each trkpt with its nearest closing tag. Self-closing trkpt
            // elements are not matched.
            trkptRegex.findAll(gpxContent).forEach { matchResult ->
                val latitude = matchResult.groupValues[1].toDouble()
                val longitude = matchResult.groupValues[2].toDouble()
                val ptContent = matchResult.groupValues[3]

                val timeRegex = """<time>([^<]+)</time>""".toRegex()
                val timestamp = try {
                    timeRegex.find(ptContent)?.groupValues?.get(1)?.let { parseTime(it)?.time }
                        ?: System.currentTimeMillis()
                } catch (e: Exception) {
                    System.currentTimeMillis()
                }

                // Only position and time are set, and the other fields keep their defaults.
                points.add(LocationPoint(latitude, longitude, timestamp))
            }

            // A file with waypoints but no track points gives null and is not imported.
            return if (points.isNotEmpty()) {
                SavedTrail(
                    name = trackName,
                    timestamp = System.currentTimeMillis(),
                    points = points,
                    waypoints = waypoints,
                    organizationId = null
                )
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }
    }

    // Funkcja do udostępniania śladu
    fun shareTrailAsGPX(trail: SavedTrail) {
        // The GPX text is built in memory before writing.
        val gpxContent = exportTrailToGPX(trail)
        // Spaces and path separators become underscores, so the name stays one file inside
        // cacheDir.
        val baseName = trail.name.replace(" ", "_").replace('/', '_').replace('\\', '_')
        val fileName = "trail_${baseName}_${trail.timestamp}.gpx"
        // Stored in cacheDir, where the system may remove it later.
        val file = File(cacheDir, fileName)
        file.writeText(gpxContent)

        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            file
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/gpx+xml"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Gives the app the user picks temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(shareIntent, "Udostępnij trasę GPX"))
    }

    // Funkcja do importu pliku GPX
    private fun importGPXFile(uri: Uri) {
        // Reached from pickGPXFileLauncher, and reports problems through importedGpxMessage.
        try {
            val inputStream = contentResolver.openInputStream(uri)
            val gpxContent = inputStream?.bufferedReader()?.use { it.readText() } ?: return

            // A content URI's last path segment is often not a real file name. The fallback name
            // only applies when it is null.
            val trail = importTrailFromGPX(gpxContent, uri.lastPathSegment ?: "imported_trail.gpx")
            trail?.let {
                saveImportedTrail(it)
                // Shown on the map at once, without waiting for the save. No success message is
                // set on this path.
                displayedTrails.add(it)
            } ?: run { importedGpxMessage.value = "Blad: Nie udalo sie zaimportowac pliku GPX" }
        } catch (e: Exception) {
            // Read errors are reported the same way as in the intent handler.
            importedGpxMessage.value = "Blad: ${e.message}"
        }
    }

    /**
     * A GPX file opened while this activity already exists arrives here instead of in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingGpxIntent(intent)
    }
}
