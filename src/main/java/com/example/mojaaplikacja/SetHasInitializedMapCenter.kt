/*
 * Writes whether the map has already been centred initially.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun setHasInitializedMapCenter(hasInitializedMapCenter: MutableState<Boolean>, initialized: Boolean) {
    hasInitializedMapCenter.value = initialized
}
