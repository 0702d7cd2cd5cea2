/*
 * Covers the SOS flow across the UI and background work. Tests either press SOS on the tracking
 * screen after feeding a location, or seed an alert through ApiClient. They then check
 * StubServers.sosAlerts, Marker overlays on the map and posted notifications. SOSCheckWorker and
 * SOSLocationUpdateWorker run directly through TestListenableWorkerBuilder, with a token saved in
 * SessionManager first because no activity logs in. Notifications are read through Robolectric's
 * shadow NotificationManager, and cancelAll between worker runs leaves each assertion only what
 * the latest run posted.
 */
package com.example.mojaaplikacja

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContactRequest
import com.example.mojaaplikacja.api.SOSAlertCreate
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SosTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Getters rather than stored values, so each access asks the current application context for
     * its NotificationManager and shadow.
     */
    private val nm get() = TestSupport.app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(nm)

    @Before
    fun setUp() = TestSupport.reset()

    private fun openTracking() {
        rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").performClick()
        // A substring match accepts both "SOS" and "SOS!", whichever label the button shows when
        // the screen opens.
        rule.waitForText("SOS", substring = true)
    }

    /** A raises an SOS through the API; A and B are linked by an accepted emergency contact. Returns both tokens. */
    private fun alertOfContact(latitude: Double, longitude: Double): Pair<String, String> = runBlocking {
        val a = TestSupport.registerUser("anna@example.pl", "Anna", "Nowak")
        val b = TestSupport.registerUser("bartek@example.pl", "Bartek", "Zielinski")
        ApiClient.service.sendEmergencyContactRequest(a, EmergencyContactRequest("bartek@example.pl"))
        ApiClient.service.acceptEmergencyContactRequest(b, ApiClient.service.getEmergencyContactRequests(b).body()!!.single().id)
        ApiClient.service.triggerSOSAlert(a, SOSAlertCreate(latitude, longitude))
        a to b
    }

    /**
     * doWork is called directly, without WorkManager scheduling or constraints, and its Result is
     * returned for assertions.
     */
    private inline fun <reified W : CoroutineWorker> runWorker() =
        runBlocking { TestListenableWorkerBuilder<W>(TestSupport.app).build().doWork() }

    private fun View.findMapView(): MapView? =
        this as? MapView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findMapView() }

    @Test
    fun raiseAtFixSeeItAfterReturnAndResolve() {
        TestSupport.registerUser("anna@example.pl")
        TestSupport.grantLocation()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs("anna@example.pl")
            openTracking()
            // Default accuracy is 5, so the screen reports "(±5 m)". Waiting for that text ensures
            // a position exists before SOS is pressed.
            TestSupport.feedLocation(50.0614, 19.9366)
            rule.waitForText("(±5 m)", substring = true)
            rule.onNodeWithText("SOS").performClick()
            rule.onNodeWithText("Wyślij SOS").performClick()
            // The button reads "SOS!" while the user's own alert is active.
            rule.waitForText("SOS!")
            val alert = StubServers.sosAlerts.values.single()
            assertTrue(alert.isActive)
            // A zero delta requires the alert to carry the fed coordinates unchanged.
            assertEquals(50.0614, alert.latitude, 0.0)
            assertEquals(19.9366, alert.longitude, 0.0)

            // Back in the menu and on the map again: the screen reads the own alert from the server
            rule.onNodeWithText("\u2190").performClick()
            openTracking()
            rule.waitForText("SOS!")
            rule.onNodeWithText("SOS!").performClick()
            rule.onNodeWithText("Dezaktywuj").performClick()
            // An exact "SOS" match appears only once the alert is deactivated.
            rule.waitForText("SOS")
            assertFalse(StubServers.sosAlerts.values.single().isActive)
        }
    }

    @Test
    fun sendWithoutPositionOnlyClosesDialog() {
        TestSupport.registerUser("anna@example.pl")
        TestSupport.grantLocation()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs("anna@example.pl")
            openTracking()
            rule.onNodeWithText("SOS").performClick()
            rule.onNodeWithText("Wyślij SOS").performClick()
            // The dialog closes without sending when no position is known: its button disappears
            // and no alert is stored.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Wyślij SOS").fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText("SOS").assertExists()
            assertTrue(StubServers.sosAlerts.isEmpty())
        }
    }

    @Test
    fun contactSeesAlertOnMapAndIsNotifiedOnce() {
        alertOfContact(50.0614, 19.9366)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.logInAs("bartek@example.pl")
            openTracking()
            // Polls up to 15 seconds, reading Marker overlays on the main thread on each pass. It
            // needs a marker titled with A's full name at the alert's exact position.
            rule.waitUntil(15_000) {
                var markers = emptyList<Marker>()
                scenario.onActivity { activity ->
                    markers = activity.window.decorView.findMapView()?.overlays.orEmpty().filterIsInstance<Marker>()
                }
                markers.any {
                    it.title == "🆘 SOS: Anna Nowak" && it.position.latitude == 50.0614 && it.position.longitude == 19.9366
                }
            }
            rule.onNodeWithText("SOS").assertExists()   // B has no alert of their own

            // The first run posts exactly one notification naming A.
            assertEquals(ListenableWorker.Result.success(), runWorker<SOSCheckWorker>())
            val shown = notifications.allNotifications.single()
            assertEquals("🆘 SOS od Anna Nowak!", shown.extras.getString(Notification.EXTRA_TITLE))
            nm.cancelAll()
            // After cancelAll a second run posts nothing, so an alert already notified is not
            // announced again.
            runWorker<SOSCheckWorker>()
            assertTrue(notifications.allNotifications.isEmpty())
        }
    }

    @Test
    fun checkWorkerRemindsTenMinutesAfterFirstNotice() {
        val (_, b) = alertOfContact(50.0614, 19.9366)
        // Saving B's token makes the worker check alerts as the contact.
        SessionManager(TestSupport.app).saveToken(b.removePrefix("Bearer "))
        runWorker<SOSCheckWorker>()
        nm.cancelAll()
        val id = StubServers.sosAlerts.keys.single()
        val prefs = TestSupport.app.getSharedPreferences("sos_check_prefs", Context.MODE_PRIVATE)
        // Backdates the recorded first notice for this alert to 11 minutes ago (660000 ms), past
        // the ten minutes in the test name. commit writes synchronously so the next run reads it.
        prefs.edit().putLong("first_notification_times_$id", System.currentTimeMillis() - 11 * 60_000L).commit()

        runWorker<SOSCheckWorker>()
        val reminder = notifications.allNotifications.single()
        assertEquals("PRZYPOMNIENIE - Kliknij aby zobaczyć lokalizację", reminder.extras.getString(Notification.EXTRA_TEXT))
        nm.cancelAll()
        // Once the reminder is sent, a further run shortly after posts nothing.
        runWorker<SOSCheckWorker>()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun locationWorkerMovesOwnAlertAndEndsWithoutOne() {
        val (a, _) = alertOfContact(50.0614, 19.9366)
        SessionManager(TestSupport.app).saveToken(a.removePrefix("Bearer "))
        TestSupport.grantLocation()
        // 50.07/19.95 differs from the alert's 50.0614/19.9366, so the stored coordinates changing
        // proves the worker moved the alert.
        TestSupport.feedLocation(50.07, 19.95)
        assertEquals(ListenableWorker.Result.success(), runWorker<SOSLocationUpdateWorker>())
        val moved = StubServers.sosAlerts.values.single()
        assertEquals(50.07, moved.latitude, 0.0)
        assertEquals(19.95, moved.longitude, 0.0)

        runBlocking { ApiClient.service.resolveSOSAlert(a, moved.id) }
        // With the alert resolved the worker finds no own alert and still reports success.
        assertEquals(ListenableWorker.Result.success(), runWorker<SOSLocationUpdateWorker>())
    }
}
