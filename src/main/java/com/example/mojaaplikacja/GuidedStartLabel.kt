/*
 * Renders the start label, picking a different leading symbol depending on whether a guided trail
 * was passed in.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GuidedStartLabel(private val guidedTrail: SavedTrail?) {

    @Composable
    fun Content() {
        Text(
            if (guidedTrail != null) "\uD83D\uDEA9 START"
            else "\uD83D\uDC3E START"
        )
    }
}
