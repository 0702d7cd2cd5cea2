package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

/** Wybiera ślad (mapa centruje się na nim) albo zdejmuje wybór z już wybranego. */
internal class TargetTrailAction(
    private val isTargeted: Boolean,
    private val trail: SavedTrail,
    private val targetedTrail: MutableState<SavedTrail?>
) : () -> Unit {
    override fun invoke() {
        targetedTrail.value = if (isTargeted) null else trail
    }
}
