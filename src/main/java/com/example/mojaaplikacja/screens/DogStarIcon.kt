/*
 * Draws the star on a dog card: filled and tinted with a fixed color when the dog is active,
 * outlined and gray otherwise.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Ikona gwiazdki do ustawienia psa jako aktywnego. */
@Composable
internal fun DogStarIcon(isActive: Boolean) {
    val icon = if (isActive) Icons.Filled.Star else Icons.Outlined.Star
    // The content description is read by accessibility services, so it has one text for the active
    // state and another for the inactive one.
    val description = if (isActive) "Aktywny pies" else "Ustaw jako aktywny"
    val tint = if (isActive) Color(0xFFFFB300) else Color.Gray

    Icon(
        imageVector = icon,
        contentDescription = description,
        modifier = Modifier.size(32.dp),
        tint = tint
    )
}
