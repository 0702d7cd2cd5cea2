/*
 * Renders the stop label, whose leading symbol depends on whether guidedTrail is non-null; the
 * word STOP never changes.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GuidedStopLabel(private val guidedTrail: SavedTrail?) {

    @Composable
    fun Content() {
        Text(
            if (guidedTrail != null) "\uD83D\uDEA9 STOP"
            else "\uD83D\uDC3E STOP"
        )
    }
}
