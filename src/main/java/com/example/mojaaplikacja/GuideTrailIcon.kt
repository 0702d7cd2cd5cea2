/*
 * Shows the guidance toggle icon: a filled navigation icon with a fixed tint while the trail is
 * guided, otherwise an outlined, untinted one, each with its own content description.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.outlined.Navigation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Ikona prowadzenia po śladzie; zielona, gdy ślad prowadzi. */
@Composable
internal fun GuideTrailIcon(isGuided: Boolean) {
    if (isGuided) {
        Icon(Icons.Filled.Navigation, "Zakończ prowadzenie", tint = Color(0xFF2E7D32))
    } else {
        Icon(Icons.Outlined.Navigation, "Prowadź po trasie")
    }
}
