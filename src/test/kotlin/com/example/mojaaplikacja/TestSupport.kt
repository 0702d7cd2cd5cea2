package com.example.mojaaplikacja

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.LoginRequest
import com.example.mojaaplikacja.api.RegisterRequest
import com.example.mojaaplikacja.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Shared steps of the tests: users at the backend stand-in, logging in as a user does, GPS fixes, services. */
object TestSupport {
    const val PASSWORD = "haslo123"

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Registers a user at the backend stand-in and returns its bearer token. */
    fun registerUser(email: String, imie: String = "Jan", nazwisko: String = "Kowalski"): String = runBlocking {
        ApiClient.service.register(RegisterRequest(email, PASSWORD, imie, nazwisko))
        "Bearer " + ApiClient.service.login(LoginRequest(email, PASSWORD)).body()!!.accessToken
    }

    /** Test code only: the stand-in never makes anyone premium by itself. */
    fun makePremium(email: String) {
        StubServers.userByEmail(email)!!.isPremium = true
    }

    /** Logs in on the login screen, as a user does, and waits for the main menu. */
    fun ComposeTestRule.logInAs(email: String) {
        onNodeWithText("Email").performTextInput(email)
        onNodeWithText("Hasło").performTextInput(PASSWORD)
        onNodeWithText("Zaloguj się").performClick()
        waitForText("GroupTracker")
    }

    fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) {
        waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
    }

    fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Gives the host's GPS a fix (read by the fused location stand-in) and runs the main looper. */
    fun feedLocation(latitude: Double, longitude: Double, accuracy: Float = 5f) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** Robolectric records started services without running them: deliver each started intent, as the system would. */
    fun runStartedServices() {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun reset() {
        services.clear()
        StubServers.reset()
    }
}
