/*
 * Shows an eye icon tinted with the theme's primary colour while the trail is on the map, and an
 * untinted crossed-out eye when it is hidden. Each content description names what a tap would do.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Ikona pokazania/ukrycia śladu na mapie. */
@Composable
internal fun ToggleTrailIcon(isDisplayed: Boolean) {
    if (isDisplayed) {
        Icon(Icons.Filled.Visibility, "Ukryj trasę", tint = MaterialTheme.colorScheme.primary)
    } else {
        Icon(Icons.Filled.VisibilityOff, "Pokaż trasę")
    }
}
