package com.example.mojaaplikacja

/**
 * Porównuje trasę z trasą wzorcową: dla każdego punktu trasy odległość (haversine) do
 * najbliższego punktu wzorca, średnia i największa z nich, długości i czasy obu tras,
 * a ocena wynika ze średniej odległości.
 */
fun analyzeTracking(trail: SavedTrail, referenceTrail: SavedTrail): TrackingAnalysis {
    val distances = if (referenceTrail.points.isEmpty()) emptyList() else trail.points.map { point ->
        referenceTrail.points.minOf { distanceBetweenPoints(point, it) }
    }
    val averageDistance = if (distances.isEmpty()) 0.0 else distances.average()
    // Without points on either side there is nothing to compare, so no grade is given.
    val rating = when {
        distances.isEmpty() -> "Brak danych"
        averageDistance <= 5.0 -> "🏆 Doskonale"
        averageDistance <= 15.0 -> "⭐ Bardzo dobrze"
        averageDistance <= 30.0 -> "👍 Dobrze"
        averageDistance <= 50.0 -> "🙂 Średnio"
        else -> "👎 Słabo"
    }
    return TrackingAnalysis(
        trailName = trail.name,
        referenceTrailName = referenceTrail.name,
        averageDistance = averageDistance,
        maxDistance = distances.maxOrNull() ?: 0.0,
        trailLength = trail.calculateDistance(),
        referenceTrailLength = referenceTrail.calculateDistance(),
        trailDuration = trail.calculateDuration(),
        referenceTrailDuration = referenceTrail.calculateDuration(),
        rating = rating
    )
}
