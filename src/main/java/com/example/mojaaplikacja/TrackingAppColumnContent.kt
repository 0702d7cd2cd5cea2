/*
 * Draws the control panel of the tracking screen as a Compose column, and the buttons shown depend
 * on whether tracking is running. The constructor takes plain values read during composition,
 * along with MutableState holders and callbacks that the caller owns. Button clicks go to private
 * companion helpers. Most of these only set a MutableState flag so the caller opens a dialog.
 * Others run a callback, switch the tracking mode, or remove the current track's overlays from the
 * map. Because the flags and lists are shared with the caller, the caller also does the visible
 * follow-up work.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * The plain vals such as isTracking, locationPoints and displayedTrails cannot change inside an
 * instance, so the caller must build a new instance to show changed values. Only the MutableState
 * and SnapshotStateList fields are written from here.
 */
internal class TrackingAppColumnContent(
    val isTracking: Boolean,
    val displayedTrails: List<SavedTrail>,
    val sessionManager: SessionManager,
    val locationPoints: List<LocationPoint>,
    val onStartTracking: () -> Unit,
    val isGpsReady: Boolean,
    val onStopTracking: () -> Unit,
    val showStartWarningDialog: MutableState<Boolean>,
    val guidedTrail: SavedTrail?,
    val trackingMode: MutableState<String>,
    val showWaypointDialog: MutableState<Boolean>,
    val currentWaypoints: List<Waypoint>,
    val onClearPoints: () -> Unit,
    val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    val showSaveDialog: MutableState<Boolean>,
    val currentPolylines: SnapshotStateList<Polyline>,
    val waypointMarkers: SnapshotStateList<Marker>,
    val mapView: MutableState<MapView?>,
    val onBackToMenu: () -> Unit,
    val onLoadTrails: () -> List<SavedTrail>,
    val savedTrails: MutableState<List<SavedTrail>>,
    val showTrailsDialog: MutableState<Boolean>,
    val activeSOS: MutableState<SOSAlert?>,
    val showSOSDialog: MutableState<Boolean>,
    val showResolveSOSDialog: MutableState<Boolean>,
    val analysisResult: MutableState<TrackingAnalysis?>,
    val showAnalysisDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // When idle, the top row offers Start and the mode switch. While tracking, it
                // shows a disabled status label next to Stop, so the mode cannot be changed
                // mid-track.
                if (!isTracking) {
                    // Start stays disabled until isGpsReady is true. The click goes through
                    // startTrackingOrWarn, so an unsaved track is not discarded silently.
                    Button(
                        onClick = { startTrackingOrWarn(showStartWarningDialog, locationPoints, onStartTracking) },
                        modifier = Modifier.weight(1f),
                        enabled = isGpsReady
                    ) {
                        Text(if (guidedTrail != null) "Start guided" else "Start")
                    }
                    // Colour and label both test for "human", so any other mode value shows as Dog
                    // with the brown colour.
                    Button(
                        onClick = { toggleTrackingMode(sessionManager, trackingMode) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(if (trackingMode.value == "human") Color(0xFF43A047) else Color(0xFF8D6E63))
                    ) {
                        Text(if (trackingMode.value == "human") "Human" else "Dog")
                    }
                } else {
                    // This button has an empty onClick and enabled = false, so it only reports
                    // whether a guided trail is being followed.
                    Button(
                        onClick = {},
                        modifier = Modifier.weight(1f),
                        enabled = false
                    ) {
                        Text(if (guidedTrail != null) "Guiding" else "Tracking")
                    }
                    Button(
                        onClick = onStopTracking,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.error)
                    ) {
                        Text("Stop")
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            if (isTracking) {
                Button(
                    onClick = { openWaypointDialog(showWaypointDialog) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(Color(0xFF1976D2))
                ) {
                    // The label counts the waypoints of the current track. For example, three
                    // waypoints read "Add waypoint (3)".
                    Text("Add waypoint (${currentWaypoints.size})")
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save, and Clear below it, are enabled only when the track has at least one
                    // point.
                    Button(
                        onClick = { openSaveDialog(showSaveDialog) },
                        modifier = Modifier.weight(1f),
                        enabled = locationPoints.isNotEmpty()
                    ) {
                        Text("Save")
                    }
                    OutlinedButton(
                        onClick = {
                            clearTracking(
                                onClearPoints,
                                currentPolylines,
                                mapView,
                                waypointMarkers,
                                displayedTrails,
                                onToggleTrailDisplay
                            )
                        },
                        modifier = Modifier.weight(1f),
                        enabled = locationPoints.isNotEmpty()
                    ) {
                        Text("Clear")
                    }
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Button(
                        onClick = onBackToMenu,
                        modifier = Modifier.width(56.dp).height(40.dp),
                        colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.primary),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Text("\u2190")
                    }
                    Button(
                        onClick = { loadTrails(onLoadTrails, savedTrails, showTrailsDialog) },
                        modifier = Modifier.weight(1f).height(40.dp),
                        colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.secondary),
                        contentPadding = PaddingValues(8.dp, 8.dp)
                    ) {
                        // The count is of trails shown on the map, not of saved trails. The list
                        // itself is loaded fresh by loadTrails on click.
                        Text("Trails (${displayedTrails.size})")
                    }
                    // An active alert turns the button orange and changes the label to "SOS!". The
                    // click then opens the resolve dialog instead of the create dialog.
                    Button(
                        onClick = { openSosDialog(activeSOS, showSOSDialog, showResolveSOSDialog) },
                        modifier = Modifier.width(56.dp).height(40.dp),
                        colors = ButtonDefaults.buttonColors(if (activeSOS.value != null) Color(0xFFFF9800) else Color(0xFFFF3B30)),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Text(if (activeSOS.value != null) "SOS!" else "SOS")
                    }
                }
            }
            // The Analyze button needs exactly two displayed trails, because
            // analyzeDisplayedTrails reads indexes 0 and 1. It also needs
            // sessionManager.isPremium() to return true.
            if (displayedTrails.size == 2 && sessionManager.isPremium()) {
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = { analyzeDisplayedTrails(displayedTrails, analysisResult, showAnalysisDialog) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.tertiary)
                ) {
                    Text("Analyze")
                }
            }
        }
    }

    companion object {
        /**
         * When points already exist, this only raises the warning flag and leaves the decision to
         * start to the dialog. An empty track starts at once.
         */
        private fun startTrackingOrWarn(
            showStartWarningDialog: MutableState<Boolean>,
            locationPoints: List<LocationPoint>,
            onStartTracking: () -> Unit
        ) {
            if (locationPoints.isNotEmpty()) {
                showStartWarningDialog.value = true
            } else {
                onStartTracking()
            }
        }

        /**
         * Without an active dog the mode stays as it is. Otherwise "human" becomes "dog" and any
         * other value becomes "human". The state is updated first so the button redraws, and then
         * the same value is passed to sessionManager.
         */
        private fun toggleTrackingMode(sessionManager: SessionManager, trackingMode: MutableState<String>) {
            if (!sessionManager.hasActiveDog()) {
                return
            }
            val newMode = if (trackingMode.value == "human") "dog" else "human"
            trackingMode.value = newMode
            sessionManager.setTrackingMode(newMode)
        }

        private fun openWaypointDialog(showWaypointDialog: MutableState<Boolean>) {
            showWaypointDialog.value = true
        }

        private fun openSaveDialog(showSaveDialog: MutableState<Boolean>) {
            showSaveDialog.value = true
        }

        /**
         * Each polyline and marker is removed from the map's overlays before its list is cleared.
         * Clearing first would lose the references and leave the drawings on the map. If mapView
         * holds null, the removals and invalidate are skipped, but both lists are still emptied. A
         * single invalidate after both loops redraws the map once.
         */
        private fun clearTracking(
            onClearPoints: () -> Unit,
            currentPolylines: SnapshotStateList<Polyline>,
            mapView: MutableState<MapView?>,
            waypointMarkers: SnapshotStateList<Marker>,
            displayedTrails: List<SavedTrail>,
            onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit
        ) {
            onClearPoints()
            for (polyline in currentPolylines) {
                mapView.value?.overlays?.remove(polyline)
            }
            currentPolylines.clear()
            for (marker in waypointMarkers) {
                mapView.value?.overlays?.remove(marker)
            }
            waypointMarkers.clear()
            mapView.value?.invalidate()
            // Hide every displayed trail, iterating over a copy of the list
            for (trail in displayedTrails.toList()) {
                // Passing false asks the caller to hide each trail. If the callback shrinks the
                // list behind displayedTrails, the toList snapshot keeps this loop from iterating
                // a list that changes under it.
                onToggleTrailDisplay(trail, false)
            }
        }

        private fun loadTrails(
            onLoadTrails: () -> List<SavedTrail>,
            savedTrails: MutableState<List<SavedTrail>>,
            showTrailsDialog: MutableState<Boolean>
        ) {
            // The trail list is reloaded before the flag is set, so the dialog opens on the fresh
            // list rather than on an older one.
            savedTrails.value = onLoadTrails()
            showTrailsDialog.value = true
        }

        private fun openSosDialog(
            activeSOS: MutableState<SOSAlert?>,
            showSOSDialog: MutableState<Boolean>,
            showResolveSOSDialog: MutableState<Boolean>
        ) {
            // Exactly one flag is set per click. A null alert opens the create dialog, and an
            // existing alert opens the resolve dialog.
            if (activeSOS.value == null) {
                showSOSDialog.value = true
            } else {
                showResolveSOSDialog.value = true
            }
        }

        private fun analyzeDisplayedTrails(
            displayedTrails: List<SavedTrail>,
            analysisResult: MutableState<TrackingAnalysis?>,
            showAnalysisDialog: MutableState<Boolean>
        ) {
            // The order is swapped: with displayedTrails [A, B] this calls analyzeTracking(B, A).
            // Fewer than two elements would throw, and the Analyze button only appears when there
            // are exactly two.
            val result = analyzeTracking(displayedTrails[1], displayedTrails[0])
            // The result is stored before the dialog flag is raised, so the dialog reads the new
            // analysis instead of an earlier one.
            analysisResult.value = result
            showAnalysisDialog.value = true
        }
    }
}
