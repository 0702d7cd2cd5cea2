/*
 * Checks one trail's computed distance and duration, its conversion to the API's create request
 * and back from the API's detail response, and a round trip through a JSON file with Gson. The
 * Android runner is needed because the session settings and the files directory come from the test
 * application.
 */
package com.example.mojaaplikacja

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.api.MessageResponse
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailDetailResponse
import com.example.mojaaplikacja.api.TrailPoint
import com.example.mojaaplikacja.api.TrailWaypoint
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TrailModelTest {
    /**
     * A fixed base time in milliseconds, so every timestamp and the 90 s duration are the same on
     * each run.
     */
    private val t0 = 1_700_000_000_000L
    // 0.001° of latitude apart: about 111.19 m each
    private val points = listOf(
        LocationPoint(52.000, 21.0, t0),
        LocationPoint(52.001, 21.0, t0 + 30_000, heading = 90f, accuracy = 4f),
        LocationPoint(52.002, 21.0, t0 + 90_000)
    )
    /**
     * Its non-ASCII name must come back unchanged from the JSON file and reach the request's
     * waypoint.
     */
    private val waypoint = Waypoint(52.001, 21.0, t0 + 30_000, "Gałąź")

    @Test
    fun distanceDurationApiConversionsAndTrailFileWithWeather() {
        // The empty tracking mode counts as blank, so the request below takes the session's mode.
        val trail = SavedTrail(
            "Las", t0, points, listOf(waypoint), weatherTemperature = 12.5, weatherHumidity = 80.0, weatherCode = 3,
            weatherWindSpeed = 4.2, weatherWindDirection = 270, trackingMode = ""
        )
        // Two steps of about 111.19 m give 222.39 m, expected in km to within 0.0001.
        assertEquals(0.22239, trail.calculateDistance(), 0.0001)
        // From t0 to t0 + 90_000 ms gives 90 s.
        assertEquals(90L, trail.calculateDuration())
        // A single point has no step and no time span, so both results are zero.
        assertEquals(0.0 to 0L, trail.copy(points = points.take(1)).let { it.calculateDistance() to it.calculateDuration() })

        // To the API: km and seconds, the weather under the API's names; a blank mode takes the session's
        val session = SessionManager(TestSupport.app).apply { setTrackingMode("dog") }
        val request = trail.toTrailCreateRequest(session)
        // Checked with a tolerance, then copied into the expected request, so the exact Float
        // value does not affect the equality below.
        assertEquals(0.22239f, request.distanceKm, 0.0001f)
        // The points map to latitude, longitude and time only, so the second point's heading and
        // accuracy do not appear in the request.
        assertEquals(
            TrailCreateRequest(
                "Las", "dog", null, null, t0, request.distanceKm, 90, 12.5, 80.0, 3, 4.2, 270,
                points.map { TrailPoint(it.latitude, it.longitude, it.timestamp) },
                listOf(TrailWaypoint(52.001, 21.0, t0 + 30_000, "Gałąź"))
            ),
            request
        )
        // A mode set on the trail wins over the session's "dog".
        assertEquals("human", trail.copy(trackingMode = "human").toTrailCreateRequest(session).trackingMode)

        // A trail file read back by Gson keeps every field; its readers see the weather
        val file = File(TestSupport.app.filesDir, "trail_$t0.json").apply { writeText(Gson().toJson(trail)) }
        val read = Gson().fromJson(file.readText(), SavedTrail::class.java)
        assertEquals(trail, read)
        // The wind direction is an Int, so it is turned into a Double to compare equal to 270.0 in
        // the same list.
        assertEquals(listOf(12.5, 80.0, 4.2, 270.0), listOf(read.temperature, read.humidity, read.windSpeed, read.windDirection?.toDouble()))

        // From the API: the server's trail with its id, names, rating and weather
        val detail = TrailDetailResponse(
            7, "Las", "dog", 1, "Jan Kowalski", 3, "Burek", 5, t0, 0.22f, 90, 12.5, 80.0, 3, 4.2, 270, 4, "Dobry",
            listOf(TrailPoint(52.0, 21.0, t0)), listOf(TrailWaypoint(52.0, 21.0, t0, "Start")), "2024-05-01T10:00:00"
        )
        // The response's user id 1, 0.22 km, 90 s and creation time are left out of the expected
        // trail, so the conversion must not set them.
        assertEquals(
            SavedTrail(
                "Las", t0, listOf(LocationPoint(52.0, 21.0, t0)), listOf(Waypoint(52.0, 21.0, t0, "Start")), 12.5, 80.0, 3,
                4.2, 270, organizationId = 5, trackingMode = "dog", dogId = 3, id = 7, userName = "Jan Kowalski",
                dogName = "Burek", rating = 4, notes = "Dobry"
            ),
            detail.toSavedTrail()
        )

        // A reply with only a message is a success
        assertTrue(Gson().fromJson("""{"message": "OK"}""", MessageResponse::class.java).success)
    }
}
