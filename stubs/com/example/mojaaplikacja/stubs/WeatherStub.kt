// Stands in for the weather service (an Open-Meteo style forecast API) that requestWeather asks for the current
// weather: GET /weather/v1/forecast?latitude=..&longitude=..&current=... answers plausible values that follow
// from the position (the same position always gets the same weather).
package com.example.mojaaplikacja.stubs

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

internal object WeatherStub {
    private val codes = listOf(0, 1, 2, 3, 45, 51, 61, 80)

    private fun round1(value: Double) = (value * 10).roundToInt() / 10.0

    fun addRoutes(r: StubRouter) = r.on("GET", "/weather/v1/forecast") {
        val lat = query["latitude"]?.toDouble() ?: fail(400, "Brak parametru latitude")
        val lon = query["longitude"]?.toDouble() ?: fail(400, "Brak parametru longitude")
        mapOf(
            "latitude" to lat,
            "longitude" to lon,
            "current" to mapOf(
                "temperature_2m" to round1(14 - (lat - 50) * 0.7 + 6 * sin(lon / 3)),
                "relative_humidity_2m" to 45 + (abs(lat * 13 + lon * 7) % 50).toInt(),
                "weather_code" to codes[(abs(lat * 10) + abs(lon * 10)).toInt() % codes.size],
                "wind_speed_10m" to round1(2 + abs(cos(lat * lon / 50)) * 25),
                "wind_direction_10m" to (((lat * 37 + lon * 53) % 360 + 360) % 360).toInt()
            )
        )
    }
}
