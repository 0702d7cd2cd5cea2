/*
 * Holds the data sent to the API to create a trail; Gson writes each annotated property under its
 * snake_case key and the rest under their Kotlin names.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Only name, trackingMode, timestamp and points must be given; dog, organization and weather
 * fields default to null, distance and duration to zero, and waypoints to an empty list.
 */
data class TrailCreateRequest(
    val name: String,
    @SerializedName("tracking_mode")
    val trackingMode: String,
    @SerializedName("dog_id")
    val dogId: Int? = null,
    @SerializedName("organization_id")
    val organizationId: Int? = null,
    val timestamp: Long,
    @SerializedName("distance_km")
    val distanceKm: Float = 0f,
    @SerializedName("duration_seconds")
    val durationSeconds: Int = 0,
    val temperature: Double? = null,
    val humidity: Double? = null,
    @SerializedName("weather_code")
    val weatherCode: Int? = null,
    @SerializedName("wind_speed")
    val windSpeed: Double? = null,
    @SerializedName("wind_direction")
    val windDirection: Int? = null,
    val points: List<TrailPoint>,
    val waypoints: List<TrailWaypoint> = emptyList()
)
