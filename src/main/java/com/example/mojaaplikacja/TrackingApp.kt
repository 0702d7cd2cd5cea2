package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import java.util.Calendar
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
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val trackingMode = remember { mutableStateOf(sessionManager.getTrackingMode()) }
    val mapView = remember { mutableStateOf<MapView?>(null) }
    val currentPolylines = remember { mutableStateListOf<Polyline>() }
    val waypointMarkers = remember { mutableStateListOf<Marker>() }
    val hasInitializedMapCenter = remember { mutableStateOf(false) }

    val showStartWarningDialog = remember { mutableStateOf(false) }
    val showWaypointDialog = remember { mutableStateOf(false) }
    val waypointDescription = remember { mutableStateOf("") }
    val showSaveDialog = remember { mutableStateOf(false) }
    val trailName = remember { mutableStateOf("") }
    val savedTrailId = remember { mutableStateOf(0) }
    val showRatingDialog = remember { mutableStateOf(false) }

    // Dialog zapisanych tras
    val showTrailsDialog = remember { mutableStateOf(false) }
    val savedTrails = remember { mutableStateOf<List<SavedTrail>>(emptyList()) }
    val showCalendarView = remember { mutableStateOf(false) }
    val selectedTab = remember { mutableStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    val currentCalendarMonth = remember { mutableStateOf(Calendar.getInstance()) }
    val selectedCalendarDate = remember { mutableStateOf<Calendar?>(null) }
    val targetedTrail = remember { mutableStateOf<SavedTrail?>(null) }
    val targetedTrailForCentering = remember { mutableStateOf<SavedTrail?>(null) }
    // A new holder whenever the activity's guided trail changes, so the card always starts from it.
    val guidedTrailState = remember(guidedTrail) { mutableStateOf(guidedTrail) }

    // SOS
    val activeSOS = remember { mutableStateOf<SOSAlert?>(null) }
    val activeSOSAlerts = remember { mutableStateOf<List<SOSAlert>>(emptyList()) }
    val showSOSDialog = remember { mutableStateOf(false) }
    val showResolveSOSDialog = remember { mutableStateOf(false) }

    // Analiza dwóch pokazanych tras
    val analysisResult = remember { mutableStateOf<TrackingAnalysis?>(null) }
    val showAnalysisDialog = remember { mutableStateOf(false) }

    // Kalibracja GPS, gdy nic nie jest nagrywane (z wyłączoną kalibracją GPS jest gotowy od razu)
    LaunchedEffect(isTracking) {
        if (!isTracking) startCalibrationEffect(onStartGpsCalibration)
    }
    // Punkty zapisywane przez LocationService w current_tracking_points.json
    LaunchedEffect(isTracking) {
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
        fetchActiveSos(sessionManager, activeSOS)
    }
    LaunchedEffect(Unit) {
        pollActiveSosAlerts(sessionManager, activeSOSAlerts)
    }
    // The Trails button opens the dialog; the list comes from the server (else the local files),
    // the organization tab (2) asks for the active organization's trails.
    LaunchedEffect(showTrailsDialog.value, selectedTab.value) {
        if (showTrailsDialog.value) {
            isLoading.value = true
            val organizationId = if (selectedTab.value == 2) sessionManager.getActiveOrgId() else null
            loadTrails(null, organizationId) { trails ->
                savedTrails.value = trails
                isLoading.value = false
            }
        }
    }
    LaunchedEffect(showSaveDialog.value) {
        if (showSaveDialog.value) fillDefaultTrailName(sessionManager, trailName, trackingMode)
    }
    LaunchedEffect(currentLocation, mapView.value) {
        centerMapOnLocation(currentLocation, mapView, hasInitializedMapCenter)
    }
    LaunchedEffect(targetedTrailForCentering.value, mapView.value) {
        centerMapOnTargetedTrail(targetedTrailForCentering, mapView)
    }

    // Nakładki mapy odbudowywane przy każdej zmianie śladu, punktów, tras, pozycji lub alertów SOS
    val track = locationPoints.toList()
    val waypoints = currentWaypoints.toList()
    val trails = displayedTrails.toList()
    val sosAlerts = activeSOSAlerts.value
    LaunchedEffect(mapView.value, track, waypoints, trails, currentLocation, sosAlerts) {
        val map = mapView.value ?: return@LaunchedEffect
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
                outlinePaint.color = trailColors[index % trailColors.size]
                title = trail.name
            })
        }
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
        map.invalidate()
    }
    DisposableEffect(Unit) {
        onDispose { mapView.value?.onDetach() }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Tiles: OfflineMapManager's source (the same tiles that offline maps download).
                AndroidView(
                    factory = { ctx ->
                        MapView(ctx).apply {
                            setTileSource(OfflineMapManager.tileSource)
                            setMultiTouchControls(true)
                            controller.setZoom(17.0)
                            mapView.value = this
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
                Column(
                    modifier = Modifier.align(Alignment.TopCenter).padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (!isTracking) {
                        val accuracyText = gpsAccuracy?.let { " (±${it.toInt()} m)" } ?: ""
                        Card {
                            Text(
                                if (isGpsReady) "✅ GPS gotowy$accuracyText" else "📡 Kalibracja GPS...$accuracyText",
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                            )
                        }
                    }
                    if (showGuidanceBanner.value) {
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
            TrackingAppColumnContent(
                isTracking = isTracking,
                displayedTrails = displayedTrails,
                sessionManager = sessionManager,
                locationPoints = locationPoints,
                onStartTracking = onStartGps,
                isGpsReady = isGpsReady,
                onStopTracking = onStopGps,
                showStartWarningDialog = showStartWarningDialog,
                guidedTrail = guidedTrail,
                trackingMode = trackingMode,
                showWaypointDialog = showWaypointDialog,
                currentWaypoints = currentWaypoints,
                onClearPoints = onClearTracking,
                onToggleTrailDisplay = onToggleTrail,
                showSaveDialog = showSaveDialog,
                currentPolylines = currentPolylines,
                waypointMarkers = waypointMarkers,
                mapView = mapView,
                onBackToMenu = onNavigateToMenu,
                onLoadTrails = getSavedTrails,
                savedTrails = savedTrails,
                showTrailsDialog = showTrailsDialog,
                activeSOS = activeSOS,
                showSOSDialog = showSOSDialog,
                showResolveSOSDialog = showResolveSOSDialog,
                analysisResult = analysisResult,
                showAnalysisDialog = showAnalysisDialog
            )(this)
        }
    }

    // Ostrzeżenie przed startem, gdy jest niezapisany ślad
    if (showStartWarningDialog.value) {
        AlertDialog(
            onDismissRequest = { showStartWarningDialog.value = false },
            title = { Text("Niezapisany ślad") },
            text = { Text("Nagrany ślad nie został zapisany. Zapisać go przed rozpoczęciem nowego?") },
            confirmButton = {
                TrackingStartButton(
                    sessionManager = sessionManager,
                    onSaveTrail = onSaveTrail,
                    onClearPoints = onClearTracking,
                    onStartTracking = onStartGps,
                    showStartWarningDialog = showStartWarningDialog,
                    trackingMode = trackingMode
                )
            },
            dismissButton = { TrackingButtons(onClearTracking, onStartGps, showStartWarningDialog)() }
        )
    }

    if (showWaypointDialog.value) {
        Dialog(onDismissRequest = { showWaypointDialog.value = false }) {
            TrackingApp22(waypointDescription, onAddWaypointFromMap, showWaypointDialog)
        }
    }

    if (showSaveDialog.value) {
        Dialog(onDismissRequest = { showSaveDialog.value = false }) {
            TrackingAppCard(
                trackingMode = trackingMode,
                trailName = trailName,
                onSaveTrail = onSaveTrail,
                sessionManager = sessionManager,
                showSaveDialog = showSaveDialog,
                savedTrailId = savedTrailId,
                showRatingDialog = showRatingDialog
            )
        }
    }

    if (showRatingDialog.value) {
        TrailRatingDialog(
            scope = scope,
            trailId = savedTrailId.value,
            sessionManager = sessionManager,
            onDismiss = { showRatingDialog.value = false }
        )
    }

    if (showTrailsDialog.value) {
        Dialog(
            onDismissRequest = { showTrailsDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            TrackingAppCard(
                displayedTrails = displayedTrails,
                sessionManager = sessionManager,
                onToggleTrailDisplay = onToggleTrail,
                onExportTrail = onShareTrailGPX,
                onDeleteTrail = onDeleteTrail,
                onSetGuidedTrail = onGuideTrail,
                showCalendarView = showCalendarView,
                selectedTab = selectedTab,
                isLoading = isLoading,
                savedTrails = savedTrails,
                currentCalendarMonth = currentCalendarMonth,
                selectedCalendarDate = selectedCalendarDate,
                targetedTrail = targetedTrail,
                guidedTrail = guidedTrailState,
                onImportGPX = onPickGPXFile,
                targetedTrailForCentering = targetedTrailForCentering,
                showTrailsDialog = showTrailsDialog
            )
        }
    }

    SosSendDialog(scope, sessionManager, currentLocation, context, activeSOS, showSOSDialog)
    ResolveSosDialog(scope, sessionManager, context, activeSOS, showResolveSOSDialog)

    if (showAnalysisDialog.value && analysisResult.value != null) {
        Dialog(onDismissRequest = { showAnalysisDialog.value = false }) {
            TrackingAnalysisCard(analysisResult, showAnalysisDialog)()
        }
    }
}
