package com.example.mojaaplikacja

/**
 * Ikona pogody dla kodu WMO zapisanego przy śladzie (weather_code z Open-Meteo).
 */
fun getWeatherIcon(weatherCode: Int): String = when (weatherCode) {
    0 -> "☀️"
    1, 2 -> "🌤️"
    3 -> "☁️"
    45, 48 -> "🌫️"
    in 51..57 -> "🌦️"
    in 61..67, in 80..82 -> "🌧️"
    in 71..77, 85, 86 -> "❄️"
    in 95..99 -> "⛈️"
    else -> "❓"
}
