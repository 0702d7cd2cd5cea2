package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

/** Włącza prowadzenie po śladzie albo je kończy (null), gdy ślad już prowadzi. */
internal class GuideTrailAction(
    private val isGuided: Boolean,
    private val trail: SavedTrail,
    private val onSetGuidedTrail: (SavedTrail?) -> Unit,
    private val guidedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        val newGuidedTrail = if (isGuided) null else trail
        guidedTrail.value = newGuidedTrail
        onSetGuidedTrail(newGuidedTrail)
    }
}
