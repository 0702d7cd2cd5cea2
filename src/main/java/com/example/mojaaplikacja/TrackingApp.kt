/*
 * Builds the tracking screen around one osmdroid MapView kept in a Compose state holder. The
 * AndroidView factory creates the view and stores it there. Effects keyed on that holder centre
 * the map and rebuild all its overlays once it exists. Screen-wide flags and lists come from
 * rememberTrackingScreenState and are passed as holders to the button column, the trail card and
 * the dialogs, which read and write them directly. Activity data arrives as parameters, every
 * action leaves through the callbacks, and the MapView is detached when the screen leaves
 * composition.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.mojaaplikacja.api.SessionManager
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Ekran nagrywania śladu na mapie osmdroid: bieżący ślad, punkty, pokazane trasy i pozycja na
 * mapie, pod nią przyciski (TrackingAppColumnContent), a nad nią dialogi ekranu.
 */
@Composable
fun TrackingApp(
    modifier: Modifier = Modifier,
    sessionManager: SessionManager,
    locationPoints: List<LocationPoint>,
    currentLocation: LocationPoint?,
    isTracking: Boolean,
    displayedTrails: List<SavedTrail>,
    currentWaypoints: List<Waypoint>,
    isGpsReady: Boolean,
    gpsAccuracy: Float?,
    guidedTrail: SavedTrail?,
    showGuidanceBanner: MutableState<Boolean>,
    guidanceBannerMessage: MutableState<String>,
    guidanceBannerIsError: MutableState<Boolean>,
    onStartGps: () -> Unit,
    onStopGps: () -> Unit,
    onClearTracking: () -> Unit,
    onSaveTrail: (String, (Int) -> Unit) -> Unit,
    getSavedTrails: () -> List<SavedTrail>,
    loadTrails: (String?, Int?, (List<SavedTrail>) -> Unit) -> Unit,
    onToggleTrail: (SavedTrail, Boolean) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onShareTrailGPX: (SavedTrail) -> Unit,
    onPickGPXFile: () -> Unit,
    onNavigateToMenu: () -> Unit,
    onStartGpsCalibration: () -> Unit,
    onAddWaypointFromMap: (String) -> Unit,
    loadTrackingPoints: () -> List<LocationPoint>,
    onGuideTrail: (SavedTrail?) -> Unit
) {
    // The children below receive MutableState fields of this one object, so a flag written in one
    // place is seen by all the others on the next recomposition.
    val screenState = rememberTrackingScreenState(sessionManager)

    // Null until the AndroidView factory runs. The overlay effect returns early while it is null,
    // and it is restarted when the factory sets the view, because it is keyed on this value.
    val mapView = remember { mutableStateOf<MapView?>(null) }
    // These lists hold only the current-track line and the waypoint markers of the latest overlay
    // rebuild. They are cleared and refilled together with map.overlays and passed to
    // TrackingAppColumnContent.
    val currentPolylines = remember { mutableStateListOf<Polyline>() }
    val waypointMarkers = remember { mutableStateListOf<Marker>() }

    // A new holder whenever the activity's guided trail changes, so the card always starts from it.
    val guidedTrailState = remember(guidedTrail) { mutableStateOf(guidedTrail) }

    // Analiza dwóch pokazanych tras
    val analysisResult = remember { mutableStateOf<TrackingAnalysis?>(null) }
    // The analysis dialog appears only while this flag is true and analysisResult also holds a
    // value.
    val showAnalysisDialog = remember { mutableStateOf(false) }

    // TrackingScreenEffects receives the same screenState and banner holders as the rest of the
    // screen. Any state it writes reaches the banners and dialogs below.
    TrackingScreenEffects(
        screenState, sessionManager, isTracking, locationPoints, showGuidanceBanner, guidanceBannerMessage,
        guidanceBannerIsError, onStartGpsCalibration, loadTrackingPoints, loadTrails
    )
    // Restarts for each new location and when the map view appears. The hasInitializedMapCenter
    // holder is passed rather than its value, so the callee can both read and write it.
    LaunchedEffect(currentLocation, mapView.value) {
        centerMapOnLocation(currentLocation, mapView, screenState.hasInitializedMapCenter)
    }
    // Keyed on the targeted trail's value, so choosing another trail or clearing the choice runs
    // the centring again.
    LaunchedEffect(screenState.targetedTrailForCentering.value, mapView.value) {
        centerMapOnTargetedTrail(screenState.targetedTrailForCentering, mapView)
    }

    // Nakładki mapy odbudowywane przy każdej zmianie śladu, punktów, tras, pozycji lub alertów SOS
    val track = locationPoints.toList()
    // toList takes snapshots, so the effect keys change exactly when the contents change. A list
    // mutated in place would be compared with itself as a key and would never restart the effect.
    val waypoints = currentWaypoints.toList()
    val trails = displayedTrails.toList()
    val sosAlerts = screenState.activeSOSAlerts.value
    // A change to the map, track, waypoints, shown trails, location or SOS alerts cancels any
    // running rebuild and starts a full one.
    LaunchedEffect(mapView.value, track, waypoints, trails, currentLocation, sosAlerts) {
        val map = mapView.value ?: return@LaunchedEffect
        // Clearing first removes every overlay. Layers are then re-added in a fixed order: shown
        // trails, current track, waypoints, SOS markers and the position marker last. osmdroid
        // draws overlays in list order, so the position marker ends up on top.
        map.overlays.clear()
        currentPolylines.clear()
        waypointMarkers.clear()
        val trailColors = listOf(
            android.graphics.Color.RED,
            android.graphics.Color.MAGENTA,
            android.graphics.Color.rgb(255, 140, 0),
            android.graphics.Color.rgb(0, 150, 0)
        )
        trails.forEachIndexed { index, trail ->
            map.overlays.add(Polyline(map).apply {
                setPoints(trail.points.map { GeoPoint(it.latitude, it.longitude) })
                // Colours repeat by index. With five trails, the fifth (index 4) gets 4 % 4 = 0,
                // the same RED as the first.
                outlinePaint.color = trailColors[index % trailColors.size]
                title = trail.name
            })
        }
        // Only the current track goes into currentPolylines; the shown trails do not. An empty
        // track adds no line.
        if (track.isNotEmpty()) {
            val trackLine = Polyline(map).apply {
                setPoints(track.map { GeoPoint(it.latitude, it.longitude) })
                outlinePaint.color = android.graphics.Color.BLUE
                outlinePaint.strokeWidth = 8f
            }
            currentPolylines.add(trackLine)
            map.overlays.add(trackLine)
        }
        for (waypoint in waypoints) {
            val marker = Marker(map).apply {
                position = GeoPoint(waypoint.latitude, waypoint.longitude)
                title = waypoint.description
                // A bottom-centre anchor puts the marker's tip on the waypoint. The position
                // marker below is centred on its point instead.
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            }
            waypointMarkers.add(marker)
            map.overlays.add(marker)
        }
        for (alert in sosAlerts) {
            map.overlays.add(Marker(map).apply {
                position = GeoPoint(alert.latitude, alert.longitude)
                title = "🆘 SOS: ${alert.userImie} ${alert.userNazwisko}"
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            })
        }
        currentLocation?.let { location ->
            map.overlays.add(Marker(map).apply {
                position = GeoPoint(location.latitude, location.longitude)
                title = "Twoja pozycja"
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            })
        }
        // Forces a redraw, so the rebuilt overlays show without waiting for the user to move the
        // map.
        map.invalidate()
    }
    // Keyed on Unit, so the effect starts once. On leaving composition it detaches whichever
    // MapView the holder last received.
    DisposableEffect(Unit) {
        onDispose { mapView.value?.onDetach() }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives the map all the height the button column leaves free. The banners
            // sit over its top edge.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Tiles: OfflineMapManager's source (the same tiles that offline maps download).
                AndroidView(
                    factory = { ctx ->
                        MapView(ctx).apply {
                            setTileSource(OfflineMapManager.tileSource)
                            setMultiTouchControls(true)
                            controller.setZoom(17.0)
                            // Storing the view here starts the centring and overlay effects,
                            // because they are keyed on mapView.value.
                            mapView.value = this
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
                // The banner state is passed as holders, so the banners follow any later writes to
                // those holders.
                TrackingStatusBanners(
                    Modifier.align(Alignment.TopCenter), isTracking, isGpsReady, gpsAccuracy,
                    showGuidanceBanner, guidanceBannerMessage, guidanceBannerIsError
                )
            }
            // TrackingAppColumnContent returns a function that needs a Column scope, and it is
            // invoked here with this Column. It gets the dialog flags as holders, so its buttons
            // can open the dialogs declared below.
            TrackingAppColumnContent(
                isTracking = isTracking,
                displayedTrails = displayedTrails,
                sessionManager = sessionManager,
                locationPoints = locationPoints,
                onStartTracking = onStartGps,
                isGpsReady = isGpsReady,
                onStopTracking = onStopGps,
                showStartWarningDialog = screenState.showStartWarningDialog,
                guidedTrail = guidedTrail,
                trackingMode = screenState.trackingMode,
                showWaypointDialog = screenState.showWaypointDialog,
                currentWaypoints = currentWaypoints,
                onClearPoints = onClearTracking,
                onToggleTrailDisplay = onToggleTrail,
                showSaveDialog = screenState.showSaveDialog,
                currentPolylines = currentPolylines,
                waypointMarkers = waypointMarkers,
                mapView = mapView,
                onBackToMenu = onNavigateToMenu,
                onLoadTrails = getSavedTrails,
                savedTrails = screenState.savedTrails,
                showTrailsDialog = screenState.showTrailsDialog,
                activeSOS = screenState.activeSOS,
                showSOSDialog = screenState.showSOSDialog,
                showResolveSOSDialog = screenState.showResolveSOSDialog,
                analysisResult = analysisResult,
                showAnalysisDialog = showAnalysisDialog
            )(this)
        }
    }

    // Ostrzeżenie przed startem, gdy jest niezapisany ślad
    if (screenState.showStartWarningDialog.value) {
        // Appears while showStartWarningDialog is true. Confirm goes through TrackingStartButton
        // with the save, clear and start callbacks. Dismiss goes through TrackingButtons with
        // clear and start.
        AlertDialog(
            onDismissRequest = { screenState.showStartWarningDialog.value = false },
            title = { Text("Niezapisany ślad") },
            text = { Text("Nagrany ślad nie został zapisany. Zapisać go przed rozpoczęciem nowego?") },
            confirmButton = {
                TrackingStartButton(
                    sessionManager = sessionManager,
                    onSaveTrail = onSaveTrail,
                    onClearPoints = onClearTracking,
                    onStartTracking = onStartGps,
                    showStartWarningDialog = screenState.showStartWarningDialog,
                    trackingMode = screenState.trackingMode
                )
            },
            dismissButton = { TrackingButtons(onClearTracking, onStartGps, screenState.showStartWarningDialog)() }
        )
    }

    // The remaining dialogs take the same screenState, so flags set by the button column reach
    // them.
    TrackingScreenDialogs(screenState, sessionManager, currentLocation, onAddWaypointFromMap, onSaveTrail)

    // usePlatformDefaultWidth = false lets the trail card choose its own width instead of the
    // platform dialog width.
    if (screenState.showTrailsDialog.value) {
        Dialog(
            onDismissRequest = { screenState.showTrailsDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // The card gets guidedTrailState, a local holder that is rebuilt whenever guidedTrail
            // changes, plus onGuideTrail to report a choice back. targetedTrailForCentering is the
            // shared screen holder, so writing it from the card re-runs the centring effect above.
            TrackingAppCard(
                displayedTrails = displayedTrails,
                sessionManager = sessionManager,
                onToggleTrailDisplay = onToggleTrail,
                onExportTrail = onShareTrailGPX,
                onDeleteTrail = onDeleteTrail,
                onSetGuidedTrail = onGuideTrail,
                showCalendarView = screenState.showCalendarView,
                selectedTab = screenState.selectedTab,
                isLoading = screenState.isLoading,
                savedTrails = screenState.savedTrails,
                currentCalendarMonth = screenState.currentCalendarMonth,
                selectedCalendarDate = screenState.selectedCalendarDate,
                targetedTrail = screenState.targetedTrail,
                guidedTrail = guidedTrailState,
                onImportGPX = onPickGPXFile,
                targetedTrailForCentering = screenState.targetedTrailForCentering,
                showTrailsDialog = screenState.showTrailsDialog
            )
        }
    }

    // Both conditions are checked, so a flag left true after the result is cleared shows nothing.
    if (showAnalysisDialog.value && analysisResult.value != null) {
        Dialog(onDismissRequest = { showAnalysisDialog.value = false }) {
            // TrackingAnalysisCard is built from both holders and invoked at once to draw the
            // dialog's content.
            TrackingAnalysisCard(analysisResult, showAnalysisDialog)()
        }
    }
}
