/*
 * Wraps the trail-browsing content in a card and forwards every parameter unchanged to
 * TrackingAppCardContent. The card holds no state of its own. The list of saved trails, the
 * selected tab, the calendar month and date, the loading flag, and the targeted, guided and
 * centering trails all live in MutableState holders owned by the caller. Because the caller owns
 * them, a write made through them inside the content is seen by the caller, and the reverse also
 * holds.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.mojaaplikacja.api.SessionManager
import java.util.Calendar

@Composable
internal fun GoogleMapsTrailsCard(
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
) {
    // The fractions apply to the incoming constraints: a 400 dp by 800 dp parent gives a 380 dp by
    // 680 dp card.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .fillMaxHeight(0.85f)
    ) {
        // displayedTrails is a plain list, so the content sees new values only when this card
        // recomposes with a new list, while savedTrails can be read and written through its
        // holder.
        TrackingAppCardContent(
            displayedTrails = displayedTrails, sessionManager = sessionManager,
            onToggleTrailDisplay = onToggleTrailDisplay,
            onExportTrail = onExportTrail, onDeleteTrail = onDeleteTrail,
            onSetGuidedTrail = onSetGuidedTrail, showCalendarView = showCalendarView,
            selectedTab = selectedTab,
            isLoading = isLoading, savedTrails = savedTrails,
            currentCalendarMonth = currentCalendarMonth,
            selectedCalendarDate = selectedCalendarDate, targetedTrail = targetedTrail,
            guidedTrail = guidedTrail,
            onImportGPX = onImportGPX, targetedTrailForCentering = targetedTrailForCentering,
            showTrailsDialog = showTrailsDialog
        )
    }
}
