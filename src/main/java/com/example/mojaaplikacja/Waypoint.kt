/*
 * Immutable record of one point: coordinates, a Long timestamp and an optional description.
 */
package com.example.mojaaplikacja

data class Waypoint(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val description: String = ""
)
