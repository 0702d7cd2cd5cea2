package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun fillDefaultTrailName(
    sessionManager: SessionManager,
    trailName: MutableState<String>,
    trackingMode: MutableState<String>
) {
    // Only fills in a name when the user left it blank, so a typed name is never overwritten.
    if (getTrailName(trailName).isBlank()) {
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val timestamp = formatter.format(Date())
        // Any mode other than "human" is named after the active dog, e.g. "Pies - 05.03.2024
        // 14:30" when no dog name is stored.
        val defaultName = if (getTrackingMode(trackingMode) == "human") {
            val userImie = sessionManager.getUserImie() ?: "Człowiek"
            "$userImie - $timestamp"
        } else {
            val dogName = sessionManager.getActiveDogName() ?: "Pies"
            "$dogName - $timestamp"
        }
        setTrailName(trailName, defaultName)
    }
}
