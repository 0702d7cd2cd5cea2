/*
 * Holds the Compose state that both recording screens share and connects the common effects,
 * banners and dialogs to it. TrackingScreenState is a plain holder of MutableState fields, and
 * rememberTrackingScreenState keeps one instance per composition. That instance is passed to
 * TrackingScreenEffects and TrackingScreenDialogs, while TrackingStatusBanners takes separate
 * banner states. The effects fill the holder (trail list, SOS alerts, default trail name) when
 * flags such as showTrailsDialog or showSaveDialog flip, and the dialogs read and reset those same
 * flags.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import java.util.Calendar

/**
 * Stan wspólny dla obu ekranów nagrywania (TrackingApp na osmdroid i GoogleMapsTrackingScreen):
 * dialogi, dialog zapisanych tras i SOS.
 */
class TrackingScreenState(sessionManager: SessionManager) {
    /**
     * Read from sessionManager once, when the holder is built. Later session changes are not
     * picked up unless this state is written.
     */
    val trackingMode = mutableStateOf(sessionManager.getTrackingMode())
    val hasInitializedMapCenter = mutableStateOf(false)

    val showStartWarningDialog = mutableStateOf(false)
    val showWaypointDialog = mutableStateOf(false)
    val waypointDescription = mutableStateOf("")
    val showSaveDialog = mutableStateOf(false)
    val trailName = mutableStateOf("")
    /**
     * Handed to SaveTrailDialogContent together with showRatingDialog. Its value is the trail id
     * given to TrailRatingDialog, and it is 0 until something writes it.
     */
    val savedTrailId = mutableStateOf(0)
    val showRatingDialog = mutableStateOf(false)

    // Dialog zapisanych tras
    val showTrailsDialog = mutableStateOf(false)
    val savedTrails = mutableStateOf<List<SavedTrail>>(emptyList())
    val showCalendarView = mutableStateOf(false)
    val selectedTab = mutableStateOf(0)
    val isLoading = mutableStateOf(false)
    /**
     * Starts at the current month and time. The calendar moves it by whole months using fresh
     * Calendar copies.
     */
    val currentCalendarMonth = mutableStateOf(Calendar.getInstance())
    val selectedCalendarDate = mutableStateOf<Calendar?>(null)
    /**
     * targetedTrail is the choice made in the list. TrackingAppCardContent copies a non-null
     * choice into targetedTrailForCentering for the map screen.
     */
    val targetedTrail = mutableStateOf<SavedTrail?>(null)
    val targetedTrailForCentering = mutableStateOf<SavedTrail?>(null)

    // SOS
    val activeSOS = mutableStateOf<SOSAlert?>(null)
    val activeSOSAlerts = mutableStateOf<List<SOSAlert>>(emptyList())
    val showSOSDialog = mutableStateOf(false)
    val showResolveSOSDialog = mutableStateOf(false)
}

/**
 * remember has no key, so the holder is created once per entry into composition. A different
 * sessionManager passed later is ignored, and the state does not survive activity recreation.
 */
@Composable
fun rememberTrackingScreenState(sessionManager: SessionManager) = remember { TrackingScreenState(sessionManager) }

/**
 * Efekty wspólne dla obu ekranów nagrywania: kalibracja, punkty z LocationService, baner
 * prowadzenia, SOS, lista tras dla dialogu i domyślna nazwa przy zapisie.
 */
@Composable
fun TrackingScreenEffects(
    state: TrackingScreenState,
    sessionManager: SessionManager,
    isTracking: Boolean,
    locationPoints: List<LocationPoint>,
    showGuidanceBanner: MutableState<Boolean>,
    guidanceBannerMessage: MutableState<String>,
    guidanceBannerIsError: MutableState<Boolean>,
    onStartCalibration: () -> Unit,
    loadTrackingPoints: () -> List<LocationPoint>,
    loadTrails: (String?, Int?, (List<SavedTrail>) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // Kalibracja GPS, gdy nic nie jest nagrywane (z wyłączoną kalibracją GPS jest gotowy od razu)
    LaunchedEffect(isTracking) {
        // Keyed on isTracking, so calibration starts on the first composition when not recording
        // and again each time recording stops.
        if (!isTracking) startCalibrationEffect(onStartCalibration)
    }
    // Punkty zapisywane przez LocationService w current_tracking_points.json
    LaunchedEffect(isTracking) {
        // Each change of isTracking cancels the running loop and starts a new one with the new
        // flag.
        trackingPointsLoop(isTracking, loadTrackingPoints, locationPoints)
    }
    // Baner prowadzenia po śladzie
    LaunchedEffect(isTracking) {
        pollGuidanceState(isTracking, context, guidanceBannerMessage, guidanceBannerIsError, showGuidanceBanner)
    }
    // A new result (message) shows for its own 5 s, even while an earlier one is still shown.
    LaunchedEffect(showGuidanceBanner.value, guidanceBannerMessage.value) {
        hideGuidanceBannerAfterDelay(showGuidanceBanner)
    }
    // SOS: mój aktywny alert i alerty innych
    LaunchedEffect(Unit) {
        fetchActiveSos(sessionManager, state.activeSOS)
    }
    LaunchedEffect(Unit) {
        pollActiveSosAlerts(sessionManager, state.activeSOSAlerts)
    }
    // The Trails button opens the dialog; the list comes from the server (else the local files),
    // the organization tab (2) asks for the active organization's trails.
    LaunchedEffect(state.showTrailsDialog.value, state.selectedTab.value) {
        if (state.showTrailsDialog.value) {
            // Set before the request, and only the loadTrails callback clears it.
            state.isLoading.value = true
            // Tab 0 sends null. Tab 2 sends the active organization id, which is null when none is
            // chosen, the case in which the card shows a prompt.
            val organizationId = if (state.selectedTab.value == 2) sessionManager.getActiveOrgId() else null
            // The effect restarts when the dialog opens and on each tab switch while it is open.
            // Closing restarts it too, but the if skips loading, so savedTrails keeps the old
            // list.
            loadTrails(null, organizationId) { trails ->
                state.savedTrails.value = trails
                state.isLoading.value = false
            }
        }
    }
    LaunchedEffect(state.showSaveDialog.value) {
        // Runs only when showSaveDialog becomes true, so closing the dialog does not call
        // fillDefaultTrailName.
        if (state.showSaveDialog.value) fillDefaultTrailName(sessionManager, state.trailName, state.trackingMode)
    }
}

/** Nad mapą: stan kalibracji GPS przed nagrywaniem i baner prowadzenia po śladzie. */
@Composable
fun TrackingStatusBanners(
    modifier: Modifier,
    isTracking: Boolean,
    isGpsReady: Boolean,
    gpsAccuracy: Float?,
    showGuidanceBanner: MutableState<Boolean>,
    guidanceBannerMessage: MutableState<String>,
    guidanceBannerIsError: MutableState<Boolean>
) {
    Column(
        modifier = modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!isTracking) {
            // toInt truncates, so an accuracy of 12.7 m reads " (±12 m)". A null accuracy adds
            // nothing.
            val accuracyText = gpsAccuracy?.let { " (±${it.toInt()} m)" } ?: ""
            Card {
                Text(
                    if (isGpsReady) "✅ GPS gotowy$accuracyText" else "📡 Kalibracja GPS...$accuracyText",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
        }
        if (showGuidanceBanner.value) {
            // The card colour follows guidanceBannerIsError: red for errors, green otherwise.
            Card(
                colors = CardDefaults.cardColors(
                    containerColor = if (guidanceBannerIsError.value) Color(0xFFD32F2F) else Color(0xFF388E3C)
                )
            ) {
                Text(
                    guidanceBannerMessage.value,
                    color = Color.White,
                    modifier = Modifier.padding(12.dp)
                )
            }
        }
    }
}

/** Dialogi wspólne dla obu ekranów: opis punktu, zapis trasy, jej ocena i SOS. */
@Composable
fun TrackingScreenDialogs(
    state: TrackingScreenState,
    sessionManager: SessionManager,
    currentLocation: LocationPoint?,
    onAddWaypoint: (String) -> Unit,
    onSaveTrail: (String, (Int) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // This scope is tied to this composable. The rating and SOS requests run in it, so they
    // continue after their dialog closes but are cancelled when TrackingScreenDialogs leaves
    // composition.
    val scope = rememberCoroutineScope()
    if (state.showWaypointDialog.value) {
        // Dismissing from outside hides the dialog but keeps the typed description, unlike the
        // Cancel button inside.
        Dialog(onDismissRequest = { state.showWaypointDialog.value = false }) {
            WaypointDialogContent(state.waypointDescription, onAddWaypoint, state.showWaypointDialog)
        }
    }

    if (state.showSaveDialog.value) {
        Dialog(onDismissRequest = { state.showSaveDialog.value = false }) {
            SaveTrailDialogContent(
                trackingMode = state.trackingMode,
                trailName = state.trailName,
                onSaveTrail = onSaveTrail,
                sessionManager = sessionManager,
                showSaveDialog = state.showSaveDialog,
                savedTrailId = state.savedTrailId,
                showRatingDialog = state.showRatingDialog
            )
        }
    }

    // The dialog gets whatever id savedTrailId holds when it is composed.
    if (state.showRatingDialog.value) {
        TrailRatingDialog(
            scope = scope,
            trailId = state.savedTrailId.value,
            sessionManager = sessionManager,
            onDismiss = { state.showRatingDialog.value = false }
        )
    }

    // Both SOS dialogs are called on every composition. What they show depends on the states
    // passed in.
    SosSendDialog(scope, sessionManager, currentLocation, context, state.activeSOS, state.showSOSDialog)
    ResolveSosDialog(scope, sessionManager, context, state.activeSOS, state.showResolveSOSDialog)
}
