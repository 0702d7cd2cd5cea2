/*
 * Groups trail count, distance, hours and longest distance with nullable temperature, humidity and
 * rating summaries into one immutable value.
 */
package com.example.mojaaplikacja.screens

data class DogStatistics(
    val totalTrails: Int,
    val totalDistance: Double,
    val totalHours: Int,
    val longestDistance: Double,
    val avgTemperature: Double?,
    val minTemperature: Double?,
    val maxTemperature: Double?,
    val avgHumidity: Double?,
    val avgRating: Double?
)
