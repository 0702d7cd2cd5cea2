package com.example.mojaaplikacja

/**
 * Dystans w metrach jako tekst: poniżej kilometra w metrach ("850 m"), dalej w kilometrach
 * ("2.35 km", separator dziesiętny wg ustawień urządzenia).
 */
fun formatDistance(meters: Double): String =
    if (meters < 1000) "${meters.toInt()} m" else String.format("%.2f km", meters / 1000)
