package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

suspend fun centerMapOnLocation(
    currentLocation: LocationPoint?,
    mapView: MutableState<MapView?>,
    hasInitializedMapCenter: MutableState<Boolean>
) {
    // Centers only once; later location updates leave the map where the user moved it.
    if (!getHasInitializedMapCenter(hasInitializedMapCenter) && currentLocation != null && mapView.value != null) {
        val geoPoint = GeoPoint(currentLocation.latitude, currentLocation.longitude)
        mapView.value?.controller?.setCenter(geoPoint)
        // Set only after centering succeeds, so a missing map or location retries next time.
        setHasInitializedMapCenter(hasInitializedMapCenter, true)
    }
}
