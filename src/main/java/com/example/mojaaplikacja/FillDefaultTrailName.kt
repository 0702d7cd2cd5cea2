/*
 * Reads the trail-name and tracking-mode states through the read helpers, picks the name source by
 * comparing the mode with "human", and writes the result back with a single writeTrailName call.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// A blank trail name gets the user's or the active dog's name plus the current date and time.
fun fillDefaultTrailName(
    sessionManager: SessionManager,
    trailName: MutableState<String>,
    trackingMode: MutableState<String>
) {
    if (readTrailName(trailName).isBlank()) {
        // The pattern gives, for example, 11.03.2026 14:05, so a dog trail could be named Pies -
        // 11.03.2026 14:05.
        val dateStr = SimpleDateFormat(
            "dd.MM.yyyy HH:mm",
            Locale.getDefault()
        ).format(Date())
        val trackingModeValue = readTrackingMode(trackingMode)
        // Any mode other than exactly "human" takes the dog branch.
        val defaultName = if (trackingModeValue == "human") {
            val userName = sessionManager.getUserImie() ?: "Człowiek"
            "$userName - $dateStr"
        } else {
            val dogName = sessionManager.getActiveDogName() ?: "Pies"
            "$dogName - $dateStr"
        }
        writeTrailName(trailName, defaultName)
    }
}
