/*
 * Draws the bold, primary-coloured title row placed as one item in a lazy list, reading the trail
 * count from shared mutable state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.TrailListItem

// Header above the list; the count is capped at the 10 trails that are shown
@Composable
internal fun LazyItemScope.RecentTrailsHeader(
    trails: MutableState<List<TrailListItem>>,
) {
    // Reading trails.value here recomposes the text when the list changes; 25 trails show (10), 3
    // show (3).
    Text(
        "📋 Ostatnie trasy (${trails.value.take(10).size})",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}
