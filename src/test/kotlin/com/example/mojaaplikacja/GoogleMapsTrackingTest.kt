package com.example.mojaaplikacja

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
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

    /** Waits for [condition] while the main looper's clock runs on (answers posted to it wait for that). */
    private fun waitFor(condition: () -> Boolean) =
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); condition() }

    private fun await(text: String, substring: Boolean = false) =
        waitFor { rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

    /** TestSupport.logInAs, waiting as above. */
    private fun logIn(email: String) {
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Hasło").performTextInput(TestSupport.PASSWORD)
        rule.onNodeWithText("Zaloguj się").performClick()
        await("GroupTracker")
    }

    @Test
    fun recordAndSaveOnGoogleMapsScreen() {
        TestSupport.registerUser("mapy@example.pl")
        TestSupport.makePremium("mapy@example.pl")
        TestSupport.grantLocation()
        ActivityScenario.launch(MainActivity::class.java).use {
            logIn("mapy@example.pl")
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").performClick()
            await("Kalibracja GPS", substring = true)
            repeat(3) { TestSupport.feedLocation(50.0614, 19.9366) }
            await("✅ GPS gotowy (±5 m)")
            rule.onNodeWithText("🐾 START").performClick()
            TestSupport.runStartedServices()
            await("🐾 STOP")

            val fixes = listOf(50.0614 to 19.9366, 50.0620 to 19.9370, 50.0626 to 19.9374)
            fixes.forEach { (lat, lon) -> TestSupport.feedLocation(lat, lon) }
            rule.mainClock.advanceTimeBy(2_000)
            rule.onNodeWithText("🐾 STOP").performClick()
            TestSupport.runStartedServices()

            waitFor { rule.onAllNodes(hasText("Zapisz") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Zapisz").performClick()
            await("Zapisz trasę tropienia")
            rule.onNode(hasText("Zapisz") and hasAnyAncestor(isDialog())).performClick()

            waitFor { StubServers.trails.isNotEmpty() }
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
            logIn("bezmap@example.pl")
            rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").assertExists()
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").assertDoesNotExist()
        }
    }
}
