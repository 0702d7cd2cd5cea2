package com.example.mojaaplikacja.api

/**
 * Punkt trasy.
 */
data class TrailPoint(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long
)
