package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the start-warning dialog's button that saves the current trail and starts a new one.
 */
@Composable
fun TrackingStartButtonLabel() {
    Text("Zapisz i rozpocznij nowy")
}
