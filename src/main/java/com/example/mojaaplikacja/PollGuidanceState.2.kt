package com.example.mojaaplikacja

import android.content.Context

import androidx.compose.runtime.MutableState

import com.google.gson.Gson

import java.io.File

import kotlinx.coroutines.delay

// Reads guidance_state.json once a second and shows the banner for entries newer than the last one seen.
suspend fun pollGuidanceState(
    isTracking: Boolean,
    context: Context,
    guidanceBannerMessageState: MutableState<String>,
    guidanceBannerIsErrorState: MutableState<Boolean>,
    showGuidanceBannerState: MutableState<Boolean>
) {
    // isTracking is a value copied in at call time, so the loop only ends when the coroutine is
    // cancelled.
    if (!isTracking) return
    // Starting at zero means the first entry read with a positive timestamp is always treated as
    // new.
    var lastTimestamp = 0L
    while (isTracking) {
        try {
            val file = File(context.filesDir, "guidance_state.json")
            if (file.exists()) {
                val json = file.readText()
                val state = Gson().fromJson(json, GuidanceState::class.java)
                // The timestamp advances even when showBanner is false, so that entry is never
                // shown later.
                if (state != null && state.timestamp > lastTimestamp) {
                    lastTimestamp = state.timestamp
                    if (state.showBanner) {
                        guidanceBannerMessageState.value = state.message
                        guidanceBannerIsErrorState.value = state.isError
                        showGuidanceBannerState.value = true
                    }
                }
            }
        } catch (_: Exception) { }
        delay(1000L)
    }
}
