/*
 * Shows items[index] as a compact card inside a lazy list item; an out-of-range index throws.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.mojaaplikacja.api.TrailListItem

@Composable
fun LazyItemScope.TrailCompactItemContent(
    items: List<TrailListItem>,
    index: Int,
) {
    TrailCompactCard(items[index])
}
