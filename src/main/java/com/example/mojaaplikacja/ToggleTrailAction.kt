package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

/**
 * Pokazuje lub ukrywa ślad na mapie. Ukryty ślad przestaje być wybranym (targetedTrail);
 * prowadzenie po nim (guidedTrail) zostaje, bo kończy je tylko przycisk prowadzenia.
 */
internal class ToggleTrailAction(
    private val isDisplayed: Boolean,
    private val trail: SavedTrail,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        onToggleTrailDisplay(trail, !isDisplayed)
        if (isDisplayed && targetedTrail.value?.timestamp == trail.timestamp) {
            targetedTrail.value = null
        }
    }
}
