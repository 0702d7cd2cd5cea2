/*
 * Hides the guidance banner five seconds later if it was showing when called, and otherwise
 * returns at once.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/**
 * Automatycznie ukrywa baner po 5 sekundach
 */
internal suspend fun hideGuidanceBannerAfterDelay(
    showGuidanceBanner: MutableState<Boolean>
) {
    if (showGuidanceBanner.value) {
        delay(5000) // 5 sekund
        showGuidanceBanner.value = false
    }
}
