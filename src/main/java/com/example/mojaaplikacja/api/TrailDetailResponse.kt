package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Odpowiedź ze szczegółami pojedynczej ścieżki.
 */
data class TrailDetailResponse(
    val id: Int,
    val name: String,

    @SerializedName("tracking_mode")
    val trackingMode: String,

    @SerializedName("user_id")
    val userId: Int,

    @SerializedName("user_name")
    val userName: String,

    @SerializedName("dog_id")
    val dogId: Int?,

    @SerializedName("dog_name")
    val dogName: String?,

    @SerializedName("organization_id")
    val organizationId: Int?,

    val timestamp: Long,

    @SerializedName("distance_km")
    val distanceKm: Float,

    @SerializedName("duration_seconds")
    val durationSeconds: Int,

    val temperature: Double?,
    val humidity: Double?,

    @SerializedName("weather_code")
    val weatherCode: Int?,

    @SerializedName("wind_speed")
    val windSpeed: Double?,

    @SerializedName("wind_direction")
    val windDirection: Int?,

    val rating: Int?,
    val notes: String?,

    val points: List<TrailPoint>,
    val waypoints: List<TrailWaypoint>,

    @SerializedName("created_at")
    val createdAt: String
)
