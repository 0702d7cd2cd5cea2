/*
 * Moves a map's view once to the current location. One overload takes a Google Maps GoogleMap and
 * the other an osmdroid MapView, each held in a MutableState. Both share a caller-owned
 * hasInitializedMapCenter flag: they act only while it is unset and both the location and the map
 * are present, then mark it initialized.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Centruje mapę na podanej lokalizacji
 */
suspend fun centerMapOnLocation(
    currentLocation: LocationPoint?,
    googleMap: MutableState<GoogleMap?>,
    hasInitializedMapCenter: MutableState<Boolean>
) {
    // A null location, a null map or an already-set flag makes the call a no-op; nothing is
    // retried here, so the caller must call again once both values arrive.
    if (!hasInitializedMapCenter.value && currentLocation != null && googleMap.value != null) {
        val latLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        // Target and zoom 17 go in one moveCamera call, which jumps without animation.
        googleMap.value?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        hasInitializedMapCenter.value = true
    }
}

// Same JVM signature as the GoogleMap overload once erased, hence its own JVM name.
@JvmName("centerMapViewOnLocation")
suspend fun centerMapOnLocation(
    currentLocation: LocationPoint?,
    mapView: MutableState<MapView?>,
    hasInitializedMapCenter: MutableState<Boolean>
) {
    if (!getHasInitializedMapCenter(hasInitializedMapCenter) && currentLocation != null && mapView.value != null) {
        val geoPoint = GeoPoint(currentLocation.latitude, currentLocation.longitude)
        // Only the center is set; unlike the GoogleMap overload, the view's zoom is left as it is.
        mapView.value?.controller?.setCenter(geoPoint)
        setHasInitializedMapCenter(hasInitializedMapCenter, true)
    }
}
