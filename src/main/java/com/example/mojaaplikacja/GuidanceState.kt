package com.example.mojaaplikacja

/**
 * Zawartość guidance_state.json: wynik ostatniego sprawdzenia prowadzenia po śladzie.
 */
data class GuidanceState(
    val timestamp: Long,
    val showBanner: Boolean,
    val message: String,
    val isError: Boolean
)
