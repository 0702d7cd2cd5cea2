/*
 * Checks the premium-only Google Maps recording screen. A free user does not get its menu button.
 * A premium user with location granted calibrates GPS from fed fixes, records a few points, stops,
 * and saves through a dialog. The saved trail then shows up in StubServers.trails. After each
 * START or STOP click, TestSupport.runStartedServices runs the service that the click started.
 */
package com.example.mojaaplikacja

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.stubs.StubServers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class GoogleMapsTrackingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun recordAndSaveOnGoogleMapsScreen() {
        TestSupport.registerUser("mapy@example.pl")
        TestSupport.makePremium("mapy@example.pl")
        TestSupport.grantLocation()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs("mapy@example.pl")
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").performClick()
            rule.waitForText("Kalibracja GPS", substring = true)
            // Three identical fixes bring calibration to the "GPS gotowy" state.
            repeat(3) { TestSupport.feedLocation(50.0614, 19.9366) }
            rule.waitForText("✅ GPS gotowy (±5 m)")
            rule.onNodeWithText("🐾 START").performClick()
            // Runs the service that START asked for, before the test waits for the STOP button.
            TestSupport.runStartedServices()
            rule.waitForText("🐾 STOP")

            val fixes = listOf(50.0614 to 19.9366, 50.0620 to 19.9370, 50.0626 to 19.9374)
            fixes.forEach { (lat, lon) -> TestSupport.feedLocation(lat, lon) }
            // Moves the Compose test clock on 2 s before STOP is pressed.
            rule.mainClock.advanceTimeBy(2_000)
            rule.onNodeWithText("🐾 STOP").performClick()
            TestSupport.runStartedServices()

            // Waits until a "Zapisz" node is enabled, not merely present, before clicking it.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Zapisz") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Zapisz").performClick()
            rule.waitForText("Zapisz trasę tropienia")
            // The dialog has its own "Zapisz". Matching only nodes under a dialog tells it apart
            // from the screen's button.
            rule.onNode(hasText("Zapisz") and hasAnyAncestor(isDialog())).performClick()

            // The save runs on the main looper (weather, then upload): let its clock run while waiting
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); StubServers.trails.isNotEmpty() }
            val trail = StubServers.trails.values.single()
            assertEquals(StubServers.userByEmail("mapy@example.pl")!!.id, trail.userId)
            assertEquals(fixes, trail.points.map { it.latitude to it.longitude })
            assertTrue(trail.name.startsWith("Jan - "))
        }
    }

    @Test
    fun freeUserHasNoGoogleMapsButton() {
        TestSupport.registerUser("bezmap@example.pl")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs("bezmap@example.pl")
            rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").assertExists()
            // A free user gets only the offline recording entry.
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").assertDoesNotExist()
        }
    }
}
