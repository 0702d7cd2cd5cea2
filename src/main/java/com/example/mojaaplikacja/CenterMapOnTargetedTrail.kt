/*
 * Moves the map camera onto a trail queued for centering, then clears that slot so each request is
 * used once. Trails under 500 after scaling are framed by their bounding box, and longer ones are
 * centred on the mean of their points at zoom 15.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

internal suspend fun centerMapOnTargetedTrail(
    targetedTrailForCentering: MutableState<SavedTrail?>,
    googleMap: MutableState<GoogleMap?>
) {
    targetedTrailForCentering.value?.let { trail ->
        if (trail.points.isNotEmpty()) {
            // For example, a calculateDistance result of 0.3 scales to 300 and takes the bounds
            // branch.
            val distanceInMeters = trail.calculateDistance() * 1000

            if (distanceInMeters < 500.0) {
                val minLat = trail.points.minOf { it.latitude }
                val maxLat = trail.points.maxOf { it.latitude }
                val minLon = trail.points.minOf { it.longitude }
                val maxLon = trail.points.maxOf { it.longitude }

                // A single-point trail gives a box of zero size.
                val bounds = LatLngBounds(LatLng(minLat, minLon), LatLng(maxLat, maxLon))
                googleMap.value?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            } else {
                // This is the mean of the points, not the box centre: latitudes 50.0, 50.0 and
                // 50.3 give 50.1.
                val centerLat = trail.points.map { it.latitude }.average()
                val centerLon = trail.points.map { it.longitude }.average()
                val center = LatLng(centerLat, centerLon)
                val zoomLevel = 15f
                googleMap.value?.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoomLevel))
            }
        }
        targetedTrailForCentering.value = null
    }
}
