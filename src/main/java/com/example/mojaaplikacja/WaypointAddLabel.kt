/*
 * Renders the add-waypoint label with the current waypoint count, e.g. (0) for an empty list.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class WaypointAddLabel(private val currentWaypoints: List<Waypoint>) {

    @Composable
    fun Content() {
        Text("\uD83D\uDC8E Dodaj punkt (${currentWaypoints.size})")
    }
}
