/*
 * Builds an Open-Meteo query for one point, runs it synchronously with OkHttp and maps the JSON
 * "current" object into MainActivity.WeatherData. Each field is read on its own, so one missing
 * value leaves only that field null.
 */
package com.example.mojaaplikacja

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Pobiera bieżącą pogodę (Open-Meteo) dla punktu. Wywołanie blokujące (Dispatchers.IO).
 * Adres serwisu: ustawienie "weather.base.url" (z ukośnikiem na końcu).
 * Gdy pogody nie da się pobrać, wszystkie pola są null.
 */
fun requestWeather(lat: Double, lon: Double): MainActivity.WeatherData {
    val empty = MainActivity.WeatherData(null, null, null, null, null)
    val base = System.getProperty("weather.base.url", "https://api.open-meteo.com/")
    // Coordinates are put into the URL as Double.toString output. For example, 52.23 and 21.01
    // become latitude=52.23&longitude=21.01.
    val url = "${base}v1/forecast?latitude=$lat&longitude=$lon" +
            "&current=temperature_2m,relative_humidity_2m,weather_code,wind_speed_10m,wind_direction_10m"

    return try {
        // A new client with 10 s connect and read timeouts is built on every call.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return empty
            // A body without a "current" object returns the empty result. A body that is not JSON
            // or not an object throws, and the catch turns that into the empty result too.
            val current = JsonParser.parseString(response.body.string())
                .asJsonObject.getAsJsonObject("current") ?: return empty
            // Treats both a missing key and a JSON null as null. The weather code and wind
            // direction are truncated with toInt, so 245.7 becomes 245.
            fun JsonObject.num(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asDouble
            MainActivity.WeatherData(
                temperature = current.num("temperature_2m"),
                humidity = current.num("relative_humidity_2m"),
                weatherCode = current.num("weather_code")?.toInt(),
                windSpeed = current.num("wind_speed_10m"),
                windDirection = current.num("wind_direction_10m")?.toInt()
            )
        }
    } catch (e: Exception) {
        empty
    }
}
