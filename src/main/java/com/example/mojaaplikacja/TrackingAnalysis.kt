package com.example.mojaaplikacja

/**
 * Wynik porównania dwóch pokazanych tras (analyzeTracking): jak blisko trasa sprawdzana
 * przebiega wzdłuż trasy wzorcowej, ich długości i czasy oraz ocena.
 */
data class TrackingAnalysis(
    val trailName: String,
    val referenceTrailName: String,
    // Metres, from each point of the checked trail to the nearest point of the reference trail.
    val averageDistance: Double,
    val maxDistance: Double,
    val trailLength: Double,          // km
    val referenceTrailLength: Double, // km
    val trailDuration: Long,          // s
    val referenceTrailDuration: Long, // s
    val rating: String
)
