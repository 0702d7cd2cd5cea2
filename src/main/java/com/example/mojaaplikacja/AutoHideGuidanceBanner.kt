/*
 * Hides a visible guidance banner after five seconds by setting its shared Compose state to false.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun autoHideGuidanceBanner(showGuidanceBannerState: MutableState<Boolean>) {
    if (showGuidanceBannerState.value) {
        delay(5000L)
        showGuidanceBannerState.value = false
    }
}
