/*
 * Renders the trail-management label with the count of displayed trails, e.g. three trails show
 * (3).
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

class TrailManageLabel(private val displayedTrails: List<SavedTrail>) {

    @Composable
    fun Content() {
        Text("\uD83D\uDC15 Zarządzaj trasami (${displayedTrails.size})", fontSize = 12.sp)
    }
}
