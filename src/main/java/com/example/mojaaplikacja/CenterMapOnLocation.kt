package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Centruje mapę na podanej lokalizacji
 */
suspend fun centerMapOnLocation(
    currentLocation: LocationPoint?,
    googleMap: MutableState<GoogleMap?>,
    hasInitializedMapCenter: MutableState<Boolean>
) {
    // Centers only once: after the flag is set, later location updates never move the camera, so
    // the user's own panning is kept.
    if (!hasInitializedMapCenter.value && currentLocation != null && googleMap.value != null) {
        val latLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        googleMap.value?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        // Set only after a real camera move, so a missing map or location retries next call.
        hasInitializedMapCenter.value = true
    }
}
