/*
 * Renders a settings section where the user picks how straying from a trail is signalled:
 * vibration, sound, or both. The caller owns the selected key as MutableState. Each chip compares
 * that state to its own key to show whether it is selected. On click, a chip writes its key to the
 * state, so the chips recompose, and passes the same key to SessionManager.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.SessionManager

/**
 * A value in the state that matches none of the three keys leaves every chip unselected.
 */
@Composable
private fun TrailOptionsAlertTypeContent(
    sessionManager: SessionManager,
    guidanceAlertType: MutableState<String>
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("Typ alertu", fontSize = 16.sp, fontWeight = FontWeight.Medium)
        Text(
            text = "Jak powiadomić o zboczeniu ze śladu",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each chip uses one literal for its selection check and both writes, so the state and
            // the stored setting stay in step. Tapping a chip that is already selected writes the
            // same key again rather than clearing it.
            FilterChip(
                selected = guidanceAlertType.value == "vibration",
                onClick = { guidanceAlertType.value = "vibration"; sessionManager.setGuidanceAlertType("vibration") },
                label = { Text("Wibracje") }
            )
            FilterChip(
                selected = guidanceAlertType.value == "sound",
                onClick = { guidanceAlertType.value = "sound"; sessionManager.setGuidanceAlertType("sound") },
                label = { Text("Dźwięk") }
            )
            // "both" is its own key, not the two other chips combined, so at most one chip is
            // selected at a time.
            FilterChip(
                selected = guidanceAlertType.value == "both",
                onClick = { guidanceAlertType.value = "both"; sessionManager.setGuidanceAlertType("both") },
                label = { Text("Wibracje + dźwięk") }
            )
        }
    }
}
