package com.example.mojaaplikacja

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun DeleteTrailIcon() {
    Icon(Icons.Default.Delete, "Delete Trail", tint = Color.Red)
}
