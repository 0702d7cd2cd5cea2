package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ExportTrailIcon() {
    Icon(Icons.Default.Share, "Share Trail")
}
