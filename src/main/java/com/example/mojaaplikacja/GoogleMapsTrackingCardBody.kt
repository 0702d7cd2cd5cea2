package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager
import java.util.Calendar

/** Lista zapisanych tras ekranu Google Maps: ta sama treść co w TrackingAppCard. */
@Composable
fun GoogleMapsTrackingCardBody(
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    showCalendarView: MutableState<Boolean>,
    selectedTab: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    savedTrails: MutableState<List<SavedTrail>>,
    currentCalendarMonth: MutableState<Calendar>,
    selectedCalendarDate: MutableState<Calendar?>,
    targetedTrail: MutableState<SavedTrail?>,
    guidedTrail: MutableState<SavedTrail?>,
    onImportGPX: () -> Unit,
    targetedTrailForCentering: MutableState<SavedTrail?>,
    showTrailsDialog: MutableState<Boolean>
) = TrackingAppCardContent(
    displayedTrails, sessionManager, onToggleTrailDisplay, onExportTrail, onDeleteTrail, onSetGuidedTrail,
    showCalendarView, selectedTab, isLoading, savedTrails, currentCalendarMonth, selectedCalendarDate,
    targetedTrail, guidedTrail, onImportGPX, targetedTrailForCentering, showTrailsDialog
)
