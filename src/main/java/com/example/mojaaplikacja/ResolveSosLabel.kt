package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the confirm button of the resolve dialog.
 */
@Composable
fun resolveSosLabel() {
    Text("Dezaktywuj")
}
