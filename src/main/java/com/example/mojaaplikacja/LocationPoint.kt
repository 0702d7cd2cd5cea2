package com.example.mojaaplikacja

/**
 * Punkt zapisany podczas trackingu; heading i accuracy są opcjonalne.
 */
data class LocationPoint(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val heading: Float? = null,
    val accuracy: Float? = null
)

/**
 * Oblicza odległość między dwoma punktami GPS (wzór haversine).
 * Wynik w metrach.
 */
fun distanceBetweenPoints(p1: LocationPoint, p2: LocationPoint): Double {
    // Mean Earth radius; the haversine result is in metres to match guidanceDistanceThreshold.
    val R = 6_371_000.0 // Promień Ziemi w metrach
    val φ1 = Math.toRadians(p1.latitude)
    val φ2 = Math.toRadians(p2.latitude)
    val Δφ = φ2 - φ1
    val Δλ = Math.toRadians(p2.longitude) - Math.toRadians(p1.longitude)

    val a = kotlin.math.sin(Δφ / 2) * kotlin.math.sin(Δφ / 2) +
             kotlin.math.cos(φ1) * kotlin.math.cos(φ2) *
             kotlin.math.sin(Δλ / 2) * kotlin.math.sin(Δλ / 2)
    // For two points 0.001° of latitude apart, c is about 1.745e-5 rad and the result is about
    // 111 m.
    val c = 2 * kotlin.math.atan2(kotlin.math.sqrt(a), kotlin.math.sqrt(1 - a))

    return R * c
}
