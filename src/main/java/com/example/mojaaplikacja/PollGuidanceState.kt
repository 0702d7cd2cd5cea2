/*
 * Reads guidance_state.json from the app files directory once a second and raises the guidance
 * banner for each new state. A state counts as new only when its timestamp exceeds the last one
 * seen, so a rewrite with the same timestamp shows nothing twice. Read and parse errors are
 * swallowed and retried on the next tick.
 */
package com.example.mojaaplikacja

import android.content.Context

import androidx.compose.runtime.MutableState

import com.google.gson.Gson

import java.io.File

import kotlinx.coroutines.delay

/**
 * Polling guidance_state.json dla banerów
 */
internal suspend fun pollGuidanceState(
    isTracking: Boolean,
    context: Context,
    guidanceBannerMessage: MutableState<String>,
    guidanceBannerIsError: MutableState<Boolean>,
    showGuidanceBanner: MutableState<Boolean>
) {
    if (isTracking) {
        // Starting at 0 means any first state with a positive timestamp is shown.
        var lastTimestamp = 0L
        // isTracking is a fixed parameter here, so the loop ends only through cancellation, which
        // delay observes.
        while (isTracking) {
            try {
                val file = File(context.filesDir, "guidance_state.json")
                if (file.exists()) {
                    val json = file.readText()
                    val gson = Gson()
                    val state = gson.fromJson(json, GuidanceState::class.java)

                    if (state != null && state.timestamp > lastTimestamp) {
                        lastTimestamp = state.timestamp

                        if (state.showBanner) {
                            guidanceBannerMessage.value = state.message
                            guidanceBannerIsError.value = state.isError
                            showGuidanceBanner.value = true
                            // Mowa/wibracja wg ustawień: MainActivity, najwyżej raz na sprawdzenie.
                            (context as? MainActivity)?.onGuidanceState(state)
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignoruj błędy odczytu
            }
            delay(1000) // Sprawdzaj co sekundę
        }
    }
}
