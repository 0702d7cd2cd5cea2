package com.example.mojaaplikacja

import kotlinx.coroutines.delay

suspend fun trackingPointsLoop(
    isTracking: Boolean,
    onLoadTrackingPoints: () -> List<LocationPoint>,
    locationPoints: List<LocationPoint>
) {
    // isTracking is a plain value, so this loop never ends by itself; only cancelling the
    // coroutine stops it.
    while (isTracking) {
        val loadedPoints = onLoadTrackingPoints()
        // Only a list that can be changed in place gets refreshed
        if (loadedPoints.isNotEmpty() && locationPoints is MutableList<*>) {
            (locationPoints as MutableList<LocationPoint>).clear()
            locationPoints.addAll(loadedPoints)
        }
        // Polls once per second; delay also lets cancellation take effect here.
        delay(1000)
    }
}
