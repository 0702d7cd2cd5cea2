package com.example.mojaaplikacja

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.mojaaplikacja.api.SessionManager

/**
 * Thin wrapper that sizes the card to 95% of the available width and 85% of the height, leaving a
 * margin around it. All state and callbacks pass through unchanged to TrackingAppCardContent.
 */
@Composable
fun TrackingAppCard(
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int) -> Unit,
    onSetGuidedTrail: (SavedTrail) -> Unit,
    showCalendarView: androidx.compose.runtime.MutableState<Boolean>,
    selectedTab: androidx.compose.runtime.MutableState<Int>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    savedTrails: androidx.compose.runtime.MutableState<List<SavedTrail>>,
    currentCalendarMonth: androidx.compose.runtime.MutableState<java.util.Calendar>,
    selectedCalendarDate: androidx.compose.runtime.MutableState<java.util.Calendar?>,
    targetedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    guidedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    onImportGPX: () -> Unit,
    targetedTrailForCentering: androidx.compose.runtime.MutableState<SavedTrail?>,
    showTrailsDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    // The fractions are taken of the parent's constraints. For example, a 400dp wide parent yields
    // a 380dp card.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .fillMaxHeight(0.85f)
    ) {
        com.example.mojaaplikacja.TrackingAppCardContent(
            displayedTrails = displayedTrails,
            sessionManager = sessionManager,
            onToggleTrailDisplay = onToggleTrailDisplay,
            onExportTrail = onExportTrail,
            onDeleteTrail = onDeleteTrail,
            onSetGuidedTrail = onSetGuidedTrail,
            showCalendarView = showCalendarView,
            selectedTab = selectedTab,
            isLoading = isLoading,
            savedTrails = savedTrails,
            currentCalendarMonth = currentCalendarMonth,
            selectedCalendarDate = selectedCalendarDate,
            targetedTrail = targetedTrail,
            guidedTrail = guidedTrail,
            onImportGPX = onImportGPX,
            targetedTrailForCentering = targetedTrailForCentering,
            showTrailsDialog = showTrailsDialog
        )
    }
}
