/*
 * Shows a three-option picker for the guidance distance threshold in metres, one filter chip each
 * for 20, 40 and 60. The caller owns the MutableState: each chip reads it to decide whether it
 * looks selected, and a click writes the new value into it and also passes it to sessionManager.
 * Because the chips read that state, writing to it makes Compose redraw them, so the highlight
 * moves to the clicked chip.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
 * Declared on ColumnScope, so it can only be called inside a Column's content.
 */
@Composable
fun ColumnScope.GuidanceThresholdContent(
    guidanceDistanceThreshold: MutableState<Int>,
    sessionManager: SessionManager
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Polish heading reads "Distance threshold".
        Text(
            text = "Próg odległości",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // The Polish subtitle reads "Alert when the dog moves away from the track". The bottom
        // padding separates it from the chips.
        Text(
            text = "Alert gdy pies oddali się od śladu",
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // The chips sit in one row 8 dp apart and do not wrap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A chip is selected only when the state equals its number exactly. With 40 only the
            // middle chip is highlighted, and a value such as 30 leaves none highlighted. Clicking
            // updates the local state before calling sessionManager.
            FilterChip(
                selected = guidanceDistanceThreshold.value == 20,
                onClick = {
                    guidanceDistanceThreshold.value = 20
                    sessionManager.setGuidanceDistanceThreshold(20)
                },
                label = { Text("20 m") }
            )
            FilterChip(
                selected = guidanceDistanceThreshold.value == 40,
                onClick = {
                    guidanceDistanceThreshold.value = 40
                    sessionManager.setGuidanceDistanceThreshold(40)
                },
                label = { Text("40 m") }
            )
            FilterChip(
                selected = guidanceDistanceThreshold.value == 60,
                onClick = {
                    guidanceDistanceThreshold.value = 60
                    sessionManager.setGuidanceDistanceThreshold(60)
                },
                label = { Text("60 m") }
            )
        }
    }
}
