package com.example.mojaaplikacja

import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowVibrator

@RunWith(AndroidJUnit4::class)
class GuidanceTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    private val app get() = TestSupport.app

    /** Eleven points along the equator, 0.0001° (about 11.1 m) and [step] ms apart. */
    private fun line(latitude: Double, step: Long) =
        (0..10).map { LocationPoint(latitude, it * 0.0001, 1_000_000L + it * step) }

    private fun putTrail(token: String, name: String, timestamp: Long, points: List<LocationPoint>) = runBlocking {
        ApiClient.service.createTrail(token, SavedTrail(name, timestamp, points).toTrailCreateRequest(SessionManager(app)))
    }

    /** A user (premium or not) with two saved trails. */
    private fun userWithTrails(email: String, premium: Boolean) {
        val token = TestSupport.registerUser(email)
        if (premium) TestSupport.makePremium(email)
        putTrail(token, "Wzorzec", 2_000_000L, line(0.0, 10_000L))
        putTrail(token, "Pies", 3_000_000L, line(0.0001, 20_000L))
    }

    /** Logs in, opens the osmdroid tracking screen and its Trails dialog, and shows the named trails in order. */
    private fun showTrails(email: String, vararg names: String) {
        rule.logInAs(email)
        rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").performClick()
        rule.waitForText("Trails (0)")
        rule.onNodeWithText("Trails (0)").performClick()
        rule.waitForText(names.last())
        for (name in names) {
            rule.onNode(hasContentDescription("Pokaż trasę") and hasAnyAncestor(hasAnyChild(hasText(name)))).performClick()
            rule.waitUntil(5_000) {
                rule.onAllNodes(hasContentDescription("Ukryj trasę") and hasAnyAncestor(hasAnyChild(hasText(name))))
                    .fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    private fun vibratedMs() = shadowOf(app.getSystemService(VibratorManager::class.java)!!.defaultVibrator).milliseconds

    @Test
    fun guidedRecordingWarnsOncePerIntervalAndWelcomesBack() {
        userWithTrails("prowadzenie@example.pl", premium = true)
        // A 1 s interval (the option's slider starts at 5 s) keeps the waits for it short; the
        // check uses the wall clock.
        SessionManager(app).setGuidanceAlertFrequency(1)
        TestSupport.grantLocation()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The host has no speech engine: the engine reports ready with Polish available.
            ShadowTextToSpeech.addLanguageAvailability(Locale("pl", "PL"))
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

            showTrails("prowadzenie@example.pl", "Wzorzec")
            rule.onNodeWithContentDescription("Prowadź po trasie").performClick()
            rule.onNodeWithContentDescription("Zakończ prowadzenie").assertExists()
            rule.onNodeWithText("Zamknij").performClick()
            repeat(3) { TestSupport.feedLocation(0.0, 0.0) }
            rule.waitForText("✅ GPS gotowy (±5 m)")
            rule.onNodeWithText("Start guided").performClick()
            TestSupport.runStartedServices()
            rule.waitForText("Guiding")

            // About 111 m north of the trail (threshold 40 m): one warning, spoken and felt; the
            // next fix comes within the interval and is not checked
            TestSupport.feedLocation(0.001, 0.0005)
            TestSupport.feedLocation(0.0012, 0.0005)
            rule.waitForText("❌ DALEKO OD ŚLADU! (111m)")
            rule.mainClock.advanceTimeBy(3_000)
            assertEquals(listOf("Jesteście daleko od śladu"), spoken())
            assertEquals(500L, vibratedMs())

            // Still away after the interval: warned again
            Thread.sleep(1_100)
            TestSupport.feedLocation(0.0012, 0.0005)
            rule.waitUntil(5_000) { spoken().size == 2 }
            rule.waitForText("❌ DALEKO OD ŚLADU! (133m)")

            // Back on the trail after the next interval; speech only, as now set
            SessionManager(app).setGuidanceAlertType("sound")
            ShadowVibrator.reset()
            Thread.sleep(1_100)
            TestSupport.feedLocation(0.0, 0.0005)
            rule.waitForText("✅ WRACACIE NA ŚLAD! (0m)")
            rule.mainClock.advanceTimeBy(3_000)
            assertEquals(listOf("Jesteście daleko od śladu", "Jesteście daleko od śladu", "Wracacie na ślad"), spoken())
            assertEquals(0L, vibratedMs())
        }
    }

    @Test
    fun ruleEdges() {
        // The rule as LocationService runs it for each fix: guided trail from guided_trail.json,
        // result (and memory of the last check) in guidance_state.json.
        val token = TestSupport.registerUser("krawedz@example.pl")
        TestSupport.makePremium("krawedz@example.pl")
        SessionManager(app).saveUserData(runBlocking { ApiClient.service.getProfile(token) }.body()!!)
        val trailPoint = LocationPoint(0.0, 0.0, 0L)
        File(app.filesDir, "guided_trail.json").writeText(Gson().toJson(SavedTrail("Wzorzec", 1L, listOf(trailPoint))))
        val stateFile = File(app.filesDir, "guidance_state.json").apply { writeText("") }
        fun state() = Gson().fromJson(stateFile.readText(), GuidanceState::class.java)

        // Exactly 40 m from the trail, the default threshold: on the trail
        var latitude = Math.toDegrees(40.0 / 6_371_000.0)
        repeat(100) {
            val d = distanceBetweenPoints(trailPoint, LocationPoint(latitude, 0.0, 0L))
            latitude = if (d < 40.0) Math.nextUp(latitude) else if (d > 40.0) Math.nextDown(latitude) else latitude
        }
        val atThreshold = LocationPoint(latitude, 0.0, 0L)
        assertEquals(40.0, distanceBetweenPoints(trailPoint, atThreshold), 0.0)
        checkGuidance(app, atThreshold)
        val first = state()
        assertFalse(first.showBanner || first.isError)

        // Within the interval (10 s by default) a fix far off the trail is not checked
        checkGuidance(app, LocationPoint(0.01, 0.0, 0L))
        assertEquals(first, state())

        // A new recording empties the state: the next check runs, one metre past the threshold is off
        stateFile.writeText("")
        checkGuidance(app, LocationPoint(Math.toDegrees(41.0 / 6_371_000.0), 0.0, 0L))
        assertTrue(state().showBanner && state().isError)
    }

    @Test
    fun freeUserHasNoGuideActionNorAnalyzeButton() {
        userWithTrails("darmowy@example.pl", premium = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            showTrails("darmowy@example.pl", "Wzorzec", "Pies")
            rule.onNodeWithContentDescription("Prowadź po trasie").assertDoesNotExist()
            rule.onNodeWithText("Zamknij").performClick()
            rule.waitForText("Trails (2)")
            rule.onNodeWithText("Analyze").assertDoesNotExist()
        }
    }

    @Test
    fun twoShownTrailsGiveTheAnalysisCard() {
        userWithTrails("analiza@example.pl", premium = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The first shown trail is the reference; the other runs 0.0001° (11.1 m) north of it
            showTrails("analiza@example.pl", "Wzorzec", "Pies")
            rule.onNodeWithText("Zamknij").performClick()
            rule.waitForText("Analyze")
            rule.onNodeWithText("Analyze").performClick()
            rule.waitForText("📊 Analiza Tropienia")
            rule.onNodeWithText("⭐ Bardzo dobrze").assertExists()
            rule.onNodeWithText("📏 Średnia odległość od wzorca: 11 m").assertExists()
            rule.onNodeWithText("📐 Największa odległość: 11 m").assertExists()
            rule.onNodeWithText("🐾 Pies").assertExists()
            rule.onNodeWithText("🚩 Wzorzec (wzorzec)").assertExists()
            val km = "%.2f".format(0.11)
            rule.onNodeWithText("Długość: $km km, czas: 3 min 20 s").assertExists()
            rule.onNodeWithText("Długość: $km km, czas: 1 min 40 s").assertExists()
            rule.onNodeWithText("Zamknij").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("📊 Analiza Tropienia")).fetchSemanticsNodes().isEmpty() }
        }
    }
}
