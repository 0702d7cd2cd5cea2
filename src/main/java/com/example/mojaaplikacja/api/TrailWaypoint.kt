package com.example.mojaaplikacja.api

/**
 * Znacznik na trasie z opisem.
 */
data class TrailWaypoint(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val description: String = ""
)
