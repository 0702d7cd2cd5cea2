/*
 * Adapts MainActivity's state and methods into the values and callbacks that TrackingApp takes,
 * inside a full-screen Scaffold for this navigation destination. Each callback is wrapped in
 * remember, keyed on activity (and navController for navigation), so it keeps the same identity
 * across recompositions. The lists are passed as the activity's own collections, and the callbacks
 * change those same collections. Scalar values are read from the activity each time this composes
 * and are passed down.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import java.io.File

@Composable
internal fun AnimatedContentScope.TrackingNavContent(
    activity: MainActivity,
    navController: NavHostController
) {
    // The Scaffold's inner padding goes to TrackingApp's modifier. The start action stops GPS
    // calibration before it starts location updates.
    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        val startLocationUpdates: () -> Unit = remember(activity) {
            { activity.stopGpsCalibration(); activity.startLocationUpdates() }
        }
        val stopLocationUpdates: () -> Unit = remember(activity) { { activity.stopLocationUpdates() } }
        val clearTracking: () -> Unit = remember(activity) {
            {
                // Clearing affects only in-memory points and waypoints. displayedTrails and the
                // guided trail stay as they are.
                activity.locationPoints.clear()
                activity.currentWaypoints.clear()
                // Reset the persisted in-progress track as well
                val file = File(activity.filesDir, "current_tracking_points.json")
                // Writes an empty JSON array rather than deleting the file, so the in-progress
                // file still exists and holds no points.
                file.writeText("[]")
            }
        }
        val saveTrailAction: (String, (Int) -> Unit) -> Unit = remember(activity) {
            { name, callback -> activity.saveTrail(name, callback) }
        }
        val getSavedTrails: () -> List<SavedTrail> = remember(activity) { { activity.getSavedTrails() } }
        // Reorders arguments: the UI passes (mode, organizationId, callback), while the activity
        // takes the callback first. For example, loadTrails(null, null, cb) becomes
        // loadTrailsAsync(cb, null, null).
        val loadTrailsAction: (String?, Int?, (List<SavedTrail>) -> Unit) -> Unit = remember(activity) {
            { trackingMode, organizationId, callback -> activity.loadTrailsAsync(callback, trackingMode, organizationId) }
        }
        // Selecting adds the trail with no duplicate check. Deselecting removes every entry with
        // the same timestamp.
        val toggleTrail: (SavedTrail, Boolean) -> Unit = remember(activity) {
            { trail, selected ->
                // Matched by timestamp, as the list rows do: the listed (server) copy may differ
                // from the shown one.
                if (selected) activity.displayedTrails.add(trail) else activity.displayedTrails.removeAll { it.timestamp == trail.timestamp }
            }
        }
        val deleteTrailAction: (SavedTrail, Int?) -> Unit = remember(activity) {
            { trail, organizationId ->
                activity.deleteTrail(trail, organizationId)
                // Removing by timestamp takes the deleted trail off the map as well as out of
                // storage.
                activity.displayedTrails.removeAll { it.timestamp == trail.timestamp }
            }
        }
        val shareTrailGPX: (SavedTrail) -> Unit = remember(activity) { { trail -> activity.shareTrailAsGPX(trail) } }
        val pickGPXFileAction: () -> Unit = remember(activity) { { activity.pickGPXFileLauncher.launch("*/*") } }
        val navigateToMenu: () -> Unit = remember(activity, navController) {
            {
                activity.stopGpsCalibration()
                // popUpTo(0) with inclusive pops the whole back stack, so Back from the menu does
                // not return here. Calibration is stopped before leaving.
                navController.navigate("menu") {
                    popUpTo(0) {
                        inclusive = true
                    }
                }
            }
        }
        val startGpsCalibration: () -> Unit = remember(activity) { { activity.startGpsCalibration() } }
        val addWaypointFromMap: (String) -> Unit = remember(activity) { { desc -> activity.addWaypoint(desc) } }
        val loadTrackingPointsAction: () -> List<LocationPoint> = remember(activity) {
            {
                val pts = activity.loadTrackingPoints()
                val last = pts.lastOrNull()
                // Moves currentLocation to the last restored point. An empty list leaves
                // currentLocation unchanged.
                if (last != null) activity.currentLocation.value = last
                pts
            }
        }
        val onGuideTrail: (SavedTrail?) -> Unit = remember(activity) {
            {
                trail ->
                activity.guidedTrailForGuidance.value = trail
                // The trail, or null, is set in state and also saved to a file, so both hold the
                // same guided trail.
                activity.saveGuidedTrailToFile(trail)
            }
        }
        // These reads run on every recomposition, so TrackingApp always gets the activity's latest
        // values.
        TrackingApp(
            modifier = Modifier.padding(padding),
            sessionManager = activity.sessionManager,
            locationPoints = activity.locationPoints,
            currentLocation = activity.currentLocation.value,
            isTracking = activity.isTracking.value,
            displayedTrails = activity.displayedTrails,
            currentWaypoints = activity.currentWaypoints,
            isGpsReady = activity.isGpsReady.value,
            gpsAccuracy = activity.gpsAccuracy.value,
            guidedTrail = activity.guidedTrailForGuidance.value,
            showGuidanceBanner = activity.showGuidanceBannerState,
            guidanceBannerMessage = activity.guidanceBannerMessageState,
            guidanceBannerIsError = activity.guidanceBannerIsErrorState,
            onStartGps = startLocationUpdates,
            onStopGps = stopLocationUpdates,
            onClearTracking = clearTracking,
            onSaveTrail = saveTrailAction,
            getSavedTrails = getSavedTrails,
            loadTrails = loadTrailsAction,
            onToggleTrail = toggleTrail,
            onDeleteTrail = deleteTrailAction,
            onShareTrailGPX = shareTrailGPX,
            onPickGPXFile = pickGPXFileAction,
            onNavigateToMenu = navigateToMenu,
            onStartGpsCalibration = startGpsCalibration,
            onAddWaypointFromMap = addWaypointFromMap,
            loadTrackingPoints = loadTrackingPointsAction,
            onGuideTrail = onGuideTrail
        )
    }
}
