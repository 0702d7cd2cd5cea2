/*
 * Renders one entry of a lazy trail list as a card and highlights trails currently displayed with
 * the primary container color. It takes the trail at index from items and checks it against
 * displayedTrails. It then hands the trail, a date formatter and all callbacks and state holders
 * to TrailCardColumnContent. The function that call returns is invoked with the card's own column
 * scope.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
private fun LazyItemScope.SavedTrailItem(
    index: Int,
    items: List<SavedTrail>,
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    selectedTab: MutableState<Int>,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    targetedTrail: MutableState<SavedTrail?>,
    guidedTrail: MutableState<SavedTrail?>,
    savedTrails: MutableState<List<SavedTrail>>
) {
    // index must lie within items; an index outside it throws IndexOutOfBoundsException.
    val trail = items[index]
    // Matching is by timestamp, not object equality, so a different instance with the same
    // timestamp counts as displayed.
    val isDisplayed = displayedTrails.any { it.timestamp == trail.timestamp }
    // A new formatter is built on each composition, using the default locale and 24-hour time.
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    Card(
        colors = CardDefaults.cardColors(
            containerColor = if (isDisplayed) 
                MaterialTheme.colorScheme.primaryContainer 
            else 
                MaterialTheme.colorScheme.surface
        )
    ) {
        // The trailing (this) calls the returned function with the innermost receiver, which
        // inside Card's content is its ColumnScope.
        TrailCardColumnContent(
            trail = trail,
            dateFormat = dateFormat,
            sessionManager = sessionManager,
            selectedTab = selectedTab,
            isDisplayed = isDisplayed,
            onToggleTrailDisplay = onToggleTrailDisplay,
            onExportTrail = onExportTrail,
            onDeleteTrail = onDeleteTrail,
            onSetGuidedTrail = onSetGuidedTrail,
            targetedTrail = targetedTrail,
            guidedTrail = guidedTrail,
            savedTrails = savedTrails
        )(this)
    }
}
