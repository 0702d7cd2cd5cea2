package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the cancel button of the resolve dialog.
 */
@Composable
fun resolveDismissLabel() {
    Text("Anuluj")
}
