/*
 * Moves the map to the trail picked for centering, then clears that pick so it is handled once.
 * Trails under 500 m are centered on their bounding box, with a zoom taken from its larger side.
 * Longer trails pan, with animation, to the average of their points.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import kotlin.math.max

fun centerMapOnTargetedTrail(
	targetedTrailForCentering: MutableState<SavedTrail?>,
	mapViewState: MutableState<MapView?>
) {
	val targetedTrail = getTargetedTrail(targetedTrailForCentering)
	if (targetedTrail != null) {
		if (targetedTrail.points.isNotEmpty()) {
			// Scaled by 1000, so 0.3 from calculateDistance becomes 300 m, which is under the 500
			// m threshold.
			val trailDistanceMeters = targetedTrail.calculateDistance() * 1000
			

			if (trailDistanceMeters < 500.0) {

				val latitudes = targetedTrail.points.map { it.latitude }
				val longitudes = targetedTrail.points.map { it.longitude }
				val minLat = latitudes.minOrNull() ?: 0.0
				val maxLat = latitudes.maxOrNull() ?: 0.0
				val minLon = longitudes.minOrNull() ?: 0.0
				val maxLon = longitudes.maxOrNull() ?: 0.0

				val centerLat = (minLat + maxLat) / 2
				val centerLon = (minLon + maxLon) / 2

				val latSpan = maxLat - minLat
				val lonSpan = maxLon - minLon
				val maxSpan = max(latSpan, lonSpan)
				
				// Smaller bounding box of the trail means a closer zoom level
				val newZoom = when {
					// Spans are in degrees. For example, a span of 0.003 fails this test and gives
					// zoom 17.
					maxSpan < 0.001 -> 18.0
					maxSpan < 0.005 -> 17.0
					maxSpan < 0.01 -> 16.0
					maxSpan < 0.02 -> 15.0
					else -> 14.0
				}
				
				mapViewState.value?.controller?.setCenter(GeoPoint(centerLat, centerLon))
				mapViewState.value?.controller?.setZoom(newZoom)
			} else {

				val avgLat = targetedTrail.points.map { it.latitude }.average()
				val avgLon = targetedTrail.points.map { it.longitude }.average()
				mapViewState.value?.controller?.animateTo(GeoPoint(avgLat, avgLon))
			}
		}
		// Cleared even when the trail has no points.
		setTargetedTrail(targetedTrailForCentering, null)
	}
}
