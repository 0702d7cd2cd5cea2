/*
 * Renders one saved trail from a list as a card, looked up by index. The card is highlighted with
 * the theme's primaryContainer color when the trail is among displayedTrails. Its content and
 * actions are delegated to TrailCardContent, which receives the same callbacks and shared states.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun TrailListItem(
    scope: LazyItemScope,
    index: Int,
    items: List<SavedTrail>,
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    selectedTab: androidx.compose.runtime.MutableState<Int>,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    targetedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    guidedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    savedTrails: androidx.compose.runtime.MutableState<List<SavedTrail>>,
) {
    // index must lie within items; an out-of-range value throws IndexOutOfBoundsException.
    val trail = items[index]
    // Displayed status is matched by timestamp rather than object equality, so a different
    // SavedTrail instance with the same timestamp also counts as displayed.
    val isDisplayed = displayedTrails.any { it.timestamp == trail.timestamp }

    // A new formatter is created on every recomposition and uses the device's default locale.
    val dateFormat = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.getDefault())

    val bgColor = if (isDisplayed) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }

    Card(
        colors = CardDefaults.cardColors(
            containerColor = bgColor
        )
    ) {
        TrailCardContent(
            trail = trail,
            format = dateFormat,
            manager = sessionManager,
            selectedTab = selectedTab,
            isDisplayed = isDisplayed,
            onToggleTrailDisplay = onToggleTrailDisplay,
            onExportTrail = onExportTrail,
            onDeleteTrail = onDeleteTrail,
            onSetGuidedTrail = onSetGuidedTrail,
            targetedTrail = targetedTrail,
            guidedTrail = guidedTrail,
            savedTrails = savedTrails
        )
    }
}
