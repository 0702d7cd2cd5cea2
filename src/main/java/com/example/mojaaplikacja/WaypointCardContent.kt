/*
 * Wraps the waypoint form in a Material card and forwards the same three state and callback
 * references, so the inner content shares the caller's state.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class WaypointCardContent(
    private var waypointDescription: MutableState<String>,
    private var onAddWaypoint: (String) -> Unit,
    private var showWaypointDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Card(
        ) {
            WaypointCardColumnContent(waypointDescription, onAddWaypoint, showWaypointDialog).Content()
        }
    }
}
