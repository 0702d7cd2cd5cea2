/*
 * Holds one trail in app form and converts it both ways for the API. toTrailCreateRequest builds
 * the upload body and computes distance and duration from the points.
 * TrailDetailResponse.toSavedTrail maps a server trail back field by field. Weather is stored
 * once, in the weather* constructor fields, so copy() has to use those names.
 */
package com.example.mojaaplikacja

import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailDetailResponse
import com.example.mojaaplikacja.api.TrailPoint
import com.example.mojaaplikacja.api.TrailWaypoint

/**
 * Zapisany ślad: lokalny plik trail_<timestamp>.json (Gson) albo ślad pobrany z serwera.
 * Pogoda jest przechowywana w polach weather*; temperature/humidity/windSpeed/windDirection
 * czytają te same wartości.
 */
data class SavedTrail(
    val name: String,
    val timestamp: Long,
    val points: List<LocationPoint>,
    val waypoints: List<Waypoint> = emptyList(),
    val weatherTemperature: Double? = null,
    val weatherHumidity: Double? = null,
    val weatherCode: Int? = null,
    val weatherWindSpeed: Double? = null,
    val weatherWindDirection: Int? = null,
    val organizationId: Int? = null,
    val trackingMode: String = "human",
    val dogId: Int? = null,
    val id: Int? = null,
    val userName: String? = null,
    val dogName: String? = null,
    val rating: Int? = null,
    val notes: String? = null
) {
    /**
     * These getters have no backing fields. They always return the weather* values and cannot be
     * set on their own.
     */
    val temperature: Double? get() = weatherTemperature
    val humidity: Double? get() = weatherHumidity
    val windSpeed: Double? get() = weatherWindSpeed
    val windDirection: Int? get() = weatherWindDirection

    /** Długość śladu w kilometrach (suma odcinków między kolejnymi punktami). */
    fun calculateDistance(): Double =
        points.zipWithNext { a, b -> distanceBetweenPoints(a, b) }.sum() / 1000.0

    /** Czas trwania w sekundach, od pierwszego do ostatniego punktu. */
    fun calculateDuration(): Long =
        if (points.size < 2) 0L else (points.last().timestamp - points.first().timestamp) / 1000

    /**
     * Distance is sent as calculateDistance kilometres narrowed to Float, and duration as
     * calculateDuration seconds narrowed to Int. For example, points at 1000 ms and 61000 ms give
     * 60 s, and a single point gives 0. Only a blank trackingMode falls back to the session's
     * current mode, so the default "human" is sent as it is. Points and waypoints keep their
     * order.
     */
    fun toTrailCreateRequest(sessionManager: SessionManager): TrailCreateRequest = TrailCreateRequest(
        name = name,
        trackingMode = trackingMode.ifBlank { sessionManager.getTrackingMode() },
        dogId = dogId,
        organizationId = organizationId,
        timestamp = timestamp,
        distanceKm = calculateDistance().toFloat(),
        durationSeconds = calculateDuration().toInt(),
        temperature = temperature,
        humidity = humidity,
        weatherCode = weatherCode,
        windSpeed = windSpeed,
        windDirection = windDirection,
        points = points.map { TrailPoint(it.latitude, it.longitude, it.timestamp) },
        waypoints = waypoints.map { TrailWaypoint(it.latitude, it.longitude, it.timestamp, it.description) }
    )
}

/**
 * Server trails also fill id, userName, dogName, rating and notes, which locally built trails
 * leave null. The server's weather values go into the weather* fields and are read back through
 * the short-named getters.
 */
fun TrailDetailResponse.toSavedTrail(): SavedTrail = SavedTrail(
    name = name,
    timestamp = timestamp,
    points = points.map { LocationPoint(it.latitude, it.longitude, it.timestamp) },
    waypoints = waypoints.map { Waypoint(it.latitude, it.longitude, it.timestamp, it.description) },
    weatherTemperature = temperature,
    weatherHumidity = humidity,
    weatherCode = weatherCode,
    weatherWindSpeed = windSpeed,
    weatherWindDirection = windDirection,
    organizationId = organizationId,
    trackingMode = trackingMode,
    dogId = dogId,
    id = id,
    userName = userName,
    dogName = dogName,
    rating = rating,
    notes = notes
)
