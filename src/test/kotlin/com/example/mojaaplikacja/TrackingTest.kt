/*
 * Exercises recording on the osmdroid tracking screen. openTracking registers a user, grants
 * location, can turn GPS calibration off, then launches and navigates to the screen. record
 * presses Start, runs the recording service by hand and feeds positions until
 * MainActivity.locationPoints holds them; stop and saveWithName finish and open the save dialog.
 * Tests then compare map overlays, StubServers.trails, the weather stub's answer and local
 * trail_*.json files. PendingTrailUploadWorker runs directly to cover the path where a trail is
 * kept locally and uploaded later.
 */
package com.example.mojaaplikacja

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.example.mojaaplikacja.TestSupport.app
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.stubs.StubServers
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class TrackingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Three positions 0.001 degrees apart; tests record all of them or only the first two.
     */
    private val track = listOf(52.2300 to 21.0100, 52.2310 to 21.0110, 52.2320 to 21.0120)

    /**
     * trail_*.json files in filesDir hold trails kept locally when the server did not take them.
     * listFiles()!! fails the test if the directory cannot be listed.
     */
    private fun trailFiles(): List<File> = app.filesDir.listFiles()!!.filter { it.name.startsWith("trail_") && it.name.endsWith(".json") }

    /** Registers the user, grants location (and turns calibration off unless asked), logs in and opens the osmdroid screen. */
    private fun openTracking(email: String, calibration: Boolean = false): ActivityScenario<MainActivity> {
        TestSupport.registerUser(email)
        TestSupport.grantLocation()
        // The flag is committed synchronously before launch so the screen sees calibration off
        // from its first frame and Start is usable at once.
        if (!calibration) app.getSharedPreferences("nos_trailing_prefs", Context.MODE_PRIVATE).edit().putBoolean("calibration_enabled", false).commit()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.logInAs(email)
        rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").performClick()
        // Waiting for the GPS status text confirms the tracking screen is shown before the
        // scenario is returned.
        rule.waitForText("GPS", substring = true)
        return scenario
    }

    private fun ActivityScenario<MainActivity>.activity(): MainActivity {
        var activity: MainActivity? = null
        onActivity { activity = it }
        return activity!!
    }

    private fun ActivityScenario<MainActivity>.map(): MapView {
        fun View.find(): MapView? = this as? MapView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        // Same depth-first search of the view tree as in the other tests; !! fails the test if the
        // screen has no MapView.
        return activity().window.decorView.find()!!
    }

    /**
     * Each poll idles the main looper so work posted by the service and location callbacks runs
     * while the rule waits.
     */
    private fun waitUntilIdle(condition: () -> Boolean) = rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Start (the service runs) and the fixes of [points] recorded and shown. */
    private fun ActivityScenario<MainActivity>.record(points: List<Pair<Double, Double>>) {
        rule.onNodeWithText("Start").performClick()
        // Robolectric only records startService, so the service is run here, between Start and the
        // first position, so it receives the readings.
        TestSupport.runStartedServices()
        points.forEach { (lat, lon) -> TestSupport.feedLocation(lat, lon) }
        // Waits until MainActivity holds exactly as many recorded points as were fed.
        waitUntilIdle { activity().locationPoints.size == points.size }
    }

    private fun stop() {
        rule.onNodeWithText("Stop").performClick()
        // Stop also goes through a service intent, which is run by hand before the Save button is
        // awaited.
        TestSupport.runStartedServices()
        rule.waitForText("Save")
    }

    /** The current weather that the weather stand-in answers for a position. */
    private fun weatherAt(lat: Double, lon: Double) = JsonParser.parseString(
        URL("${StubServers.baseUrl}weather/v1/forecast?latitude=$lat&longitude=$lon").readText()
    ).asJsonObject.getAsJsonObject("current")

    private fun saveWithName(name: String? = null) {
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Zapisz trasę tropienia")
        // With no name the field keeps whatever default the dialog offers.
        if (name != null) rule.onNodeWithText("Podaj nazwę trasy").performTextReplacement(name)
        rule.onNodeWithText("Zapisz").performClick()
    }

    @Test
    fun recordWithWaypointSaveWithWeatherAndRate() {
        openTracking("trop@example.pl", calibration = true).use { scenario ->
            repeat(3) { TestSupport.feedLocation(track[0].first, track[0].second) }
            rule.waitForText("✅ GPS gotowy", substring = true)
            scenario.record(track)
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            // Recording posts a notification titled "Nagrywanie śladu" while the service runs.
            assertTrue(notifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Nagrywanie śladu" })

            rule.onNodeWithText("Add waypoint (0)").performClick()
            rule.onNodeWithText("Opis punktu").performTextInput("Złamana gałąź")
            rule.onNodeWithText("Dodaj 💎").performClick()
            rule.waitForText("Add waypoint (1)")
            waitUntilIdle { scenario.map().overlays.any { it is Marker && it.title == "Złamana gałąź" } }
            // One Polyline with one map point per recorded position.
            assertEquals(track.size, scenario.map().overlays.filterIsInstance<Polyline>().single().actualPoints.size)

            stop()
            saveWithName("Trop w lesie")
            rule.waitForText("Oceń trasę")
            // Index 3 is the fourth star, stored as rating 4.
            rule.onAllNodesWithText("☆")[3].performClick()
            rule.onNodeWithText("Notatki").performTextInput("Dobry wiatr")
            rule.onNodeWithText("Zapisz").performClick()
            // The rating arrives after the trail is created, so the test waits until it is set.
            waitUntilIdle { StubServers.trails.values.singleOrNull()?.rating != null }

            val saved = StubServers.trails.values.single()
            assertEquals("Trop w lesie", saved.name)
            assertEquals(track, saved.points.map { it.latitude to it.longitude })
            assertEquals(listOf("Złamana gałąź"), saved.waypoints.map { it.description })
            // The weather stub is queried at the first track point, and the saved temperature,
            // humidity, weather code and wind direction must match its answer.
            val weather = weatherAt(track[0].first, track[0].second)
            assertEquals(weather["temperature_2m"].asDouble, saved.temperature!!, 0.0)
            assertEquals(weather["relative_humidity_2m"].asDouble, saved.humidity!!, 0.0)
            assertEquals(weather["weather_code"].asInt, saved.weatherCode)
            assertEquals(weather["wind_direction_10m"].asInt, saved.windDirection)
            assertEquals(4 to "Dobry wiatr", saved.rating to saved.notes)
            // A trail accepted by the server leaves no local file behind.
            assertTrue(trailFiles().isEmpty())
        }
    }

    @Test
    fun saveWhileBackendRefusesLeavesFileThatWorkerUploads() {
        openTracking("offline@example.pl").use { scenario ->
            scenario.record(track.take(2))
            stop()
            // The backend stand-in stops taking the session's token until it is given back
            val sessions = HashMap(StubServers.tokens)
            StubServers.tokens.clear()
            saveWithName()
            waitUntilIdle { trailFiles().isNotEmpty() }
            assertEquals("Błąd API - zapisano lokalnie", ShadowToast.getTextOfLatestToast())
            assertTrue(StubServers.trails.isEmpty())
            // Save is disabled once the trail has been kept locally.
            rule.onNodeWithText("Save").assertIsNotEnabled()

            StubServers.tokens.putAll(sessions)
            // With tokens back, the worker uploads the file and deletes it; the upload still
            // carries the weather at the first point.
            val result = runBlocking { TestListenableWorkerBuilder<PendingTrailUploadWorker>(app).build().doWork() }
            assertEquals(ListenableWorker.Result.success(), result)
            assertTrue(trailFiles().isEmpty())
            val uploaded = StubServers.trails.values.single()
            assertEquals(track.take(2), uploaded.points.map { it.latitude to it.longitude })
            assertEquals(weatherAt(track[0].first, track[0].second)["temperature_2m"].asDouble, uploaded.temperature!!, 0.0)
        }
    }

    @Test
    fun pastFreeLimitShowsServerDetailAndKeepsNothing() {
        openTracking("limit@example.pl").use { scenario ->
            val token = scenario.activity().sessionManager.getBearerToken()!!
            runBlocking {
                // Fills the free plan with FREE_TRAIL_LIMIT empty trails so the next save is
                // refused.
                repeat(StubServers.FREE_TRAIL_LIMIT) {
                    ApiClient.service.createTrail(token, TrailCreateRequest(name = "T$it", trackingMode = "human", timestamp = it.toLong(), points = emptyList()))
                }
            }
            scenario.record(track.take(2))
            stop()
            saveWithName()
            // The toast shows the server's refusal text, and neither the server nor a local file
            // keeps the trail.
            waitUntilIdle { ShadowToast.getTextOfLatestToast()?.startsWith("W planie darmowym") == true }
            assertEquals(StubServers.FREE_TRAIL_LIMIT, StubServers.trails.size)
            assertTrue(trailFiles().isEmpty())

            // A pending file that the server refuses (403) is dropped by the upload worker
            val pending = SavedTrail("Stary", 1L, listOf(LocationPoint(52.0, 21.0, 1L)))
            File(app.filesDir, "trail_1.json").writeText(Gson().toJson(pending))
            val result = runBlocking { TestListenableWorkerBuilder<PendingTrailUploadWorker>(app).build().doWork() }
            assertEquals(ListenableWorker.Result.success(), result)
            assertTrue(trailFiles().isEmpty())
            assertEquals(StubServers.FREE_TRAIL_LIMIT, StubServers.trails.size)
        }
    }

    @Test
    fun calibrationNeedsThreeAccurateFixesAndClearEmptiesTrackAndMap() {
        openTracking("kalibracja@example.pl", calibration = true).use { scenario ->
            val (lat, lon) = track[0]
            // Two good readings, then one at 50 m accuracy resets the count. Two more good ones
            // make two in a row, so calibration is still running at ±5 m and Start is disabled;
            // the sixth reading makes three and Start is enabled.
            repeat(2) { TestSupport.feedLocation(lat, lon) }
            TestSupport.feedLocation(lat, lon, accuracy = 50f)   // a poor fix starts the count again
            repeat(2) { TestSupport.feedLocation(lat, lon) }
            rule.waitForText("📡 Kalibracja GPS... (±5 m)")
            rule.onNodeWithText("Start").assertIsNotEnabled()
            TestSupport.feedLocation(lat, lon)
            rule.waitForText("✅ GPS gotowy (±5 m)")
            rule.onNodeWithText("Start").assertIsEnabled()

            scenario.record(track)
            stop()
            waitUntilIdle { scenario.map().overlays.any { it is Polyline } }
            // Clear empties the line on the map and MainActivity.locationPoints, and overwrites
            // current_tracking_points.json with an empty JSON array.
            rule.onNodeWithText("Clear").performClick()
            waitUntilIdle { scenario.map().overlays.none { it is Polyline } }
            assertTrue(scenario.activity().locationPoints.isEmpty())
            assertEquals("[]", File(app.filesDir, "current_tracking_points.json").readText())
            rule.onNodeWithText("Save").assertIsNotEnabled()
        }
    }
}
