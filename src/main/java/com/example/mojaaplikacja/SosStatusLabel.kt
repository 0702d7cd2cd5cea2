/*
 * Renders the SOS button text in bold white, switching its wording and size when an alert is
 * active.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.SOSAlert

class SosStatusLabel(private val activeSOS: MutableState<SOSAlert?>) {

    @Composable
    fun Content() {
        // Reading activeSOS.value during composition makes Compose redraw this text whenever the
        // alert is set or cleared: an active alert shows SOS! at 11sp, otherwise SOS at 14sp.
        Text(
            if (activeSOS.value != null) "SOS!" else "SOS",
            color = Color.White,
            fontSize = if (activeSOS.value != null) 11.sp else 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
