/*
 * Binds the tracking map screen to MainActivity. It reads the activity's location, tracking, GPS
 * and guidance state and turns each screen event into an activity call or a navigation step.
 * Values read with .value are passed as they stand at composition. Lists such as locationPoints,
 * currentWaypoints and displayedTrails are passed as the activity's own objects, so the callbacks
 * below edit the same lists the screen displays.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import java.io.File

/**
 * Expects innerPadding from the surrounding Scaffold and passes it on as the map screen's padding
 * modifier.
 */
@Composable
internal fun TrackingScreenContent(
    activity: MainActivity,
    navController: NavHostController,
    innerPadding: PaddingValues
) {
    // onClearTrack also overwrites current_tracking_points.json with an empty JSON array, so the
    // stored track is emptied along with the in-memory lists. onRefreshTrack returns the reloaded
    // points and moves currentLocation to the last one; an empty list leaves currentLocation
    // unchanged. loadTrailsAsync moves onResult to the first argument of the activity method.
    // onSetGuidedTrail updates the guidance state first and then writes the trail to a file.
    GoogleMapsTrackingScreen(
        modifier = Modifier.padding(innerPadding),
        sessionManager = activity.sessionManager,
        locationPoints = activity.locationPoints,
        currentLocation = activity.currentLocation.value,
        isTracking = activity.isTracking.value,
        displayedTrails = activity.displayedTrails,
        waypoints = activity.currentWaypoints,
        isGpsReady = activity.isGpsReady.value,
        gpsAccuracy = activity.gpsAccuracy.value,
        guidedTrail = activity.guidedTrailForGuidance.value,
        showGuidanceBanner = activity.showGuidanceBannerState,
        guidanceBannerMessage = activity.guidanceBannerMessageState,
        guidanceBannerIsError = activity.guidanceBannerIsErrorState,
        onStartTracking = {
            activity.stopGpsCalibration()
            activity.startLocationUpdates()
        },
        onStopTracking = {
            activity.stopLocationUpdates()
        },
        onClearTrack = {
            activity.locationPoints.clear()
            activity.currentWaypoints.clear()
            File(activity.filesDir, "current_tracking_points.json").writeText("[]")
        },
        onSaveTrail = { name, onComplete ->
            activity.saveTrail(name, onComplete)
        },
        getSavedTrails = {
            activity.getSavedTrails()
        },
        loadTrailsAsync = { trackingMode, organizationId, onResult ->
            activity.loadTrailsAsync(onResult, trackingMode, organizationId)
        },
        onToggleTrailVisibility = { trail, isVisible ->
            if (isVisible) {
                // Showing appends the given trail object as it is, while hiding and deleting
                // remove every entry with the same timestamp.
                activity.displayedTrails.add(trail)
            } else {
                // Matched by timestamp, as the list rows do: the listed (server) copy may differ
                // from the shown one.
                activity.displayedTrails.removeAll { it.timestamp == trail.timestamp }
            }
        },
        onDeleteTrail = { trail, organizationId ->
            activity.deleteTrail(trail, organizationId)
            activity.displayedTrails.removeAll { it.timestamp == trail.timestamp }
        },
        onShareTrail = { trail ->
            activity.shareTrailAsGPX(trail)
        },
        onImportGPX = {
            activity.pickGPXFileLauncher.launch("*/*")
        },
        onNavigateToMenu = {
            activity.stopGpsCalibration()
            navController.navigate("menu") {
                // Calibration is stopped before leaving, as onStartTracking also does, and the
                // whole back stack is replaced by the menu route.
                popUpTo(0) { inclusive = true }
            }
        },
        onStartCalibration = {
            activity.startGpsCalibration()
        },
        onAddWaypoint = { description ->
            activity.addWaypoint(description)
        },
        onRefreshTrack = {
            val points = activity.loadTrackingPoints()
            points.lastOrNull()?.let { activity.currentLocation.value = it }
            points
        },
        onSetGuidedTrail = { trail ->
            activity.guidedTrailForGuidance.value = trail
            activity.saveGuidedTrailToFile(trail)
        }

    )
}
