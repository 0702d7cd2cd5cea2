/*
 * Each second while tracking, copies a non-empty loaded point list into locationPoints, if that
 * list is mutable.
 */
package com.example.mojaaplikacja

import kotlinx.coroutines.delay

suspend fun syncTrackingPoints(
	isTracking: Boolean,
	onLoadTrackingPoints: () -> List<LocationPoint>,
	locationPoints: List<LocationPoint>
) {
	while (isTracking) {
		val sharedPoints = onLoadTrackingPoints()
		// Empty loads leave the current points unchanged.
		if (sharedPoints.isNotEmpty() && locationPoints is MutableList<*>) {
			(locationPoints as MutableList<LocationPoint>).clear()
			(locationPoints as MutableList<LocationPoint>).addAll(sharedPoints)
			sharedPoints.lastOrNull()
		}
		delay(1000)
	}
}
