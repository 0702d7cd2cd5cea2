/*
 * Shows a fixed-GPS icon tinted with the theme's primary colour while the trail is targeted, and
 * an untinted not-fixed icon otherwise. Each content description names what a tap would do.
 */
package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.GpsNotFixed
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Ikona wyboru śladu, na którym mapa ma się wycentrować. */
@Composable
internal fun TargetTrailIcon(isTargeted: Boolean) {
    if (isTargeted) {
        Icon(Icons.Filled.GpsFixed, "Odznacz trasę", tint = MaterialTheme.colorScheme.primary)
    } else {
        Icon(Icons.Filled.GpsNotFixed, "Wyśrodkuj na trasie")
    }
}
