/*
 * Writes the trail chosen for centring; passing null clears the choice.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun setTargetedTrail(targetedTrailForCentering: MutableState<SavedTrail?>, trail: SavedTrail?) {
    targetedTrailForCentering.value = trail
}
