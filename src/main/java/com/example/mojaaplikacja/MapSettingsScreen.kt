/*
 * Draws the map settings screen as a scrollable column inside a Scaffold. It has a header row with
 * a back button, a card with the GPS calibration switch, and a tappable card that leads to offline
 * maps. The screen holds no state of its own: the switch position comes from the caller, and every
 * tap leaves through one of the three callbacks.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

/**
 * Ustawienia mapy: kalibracja GPS i przejście do map offline. The switch shows isCalibrationEnabled
 * and hands each change to onCalibrationToggle, which saves it.
 */
@Composable
fun MapSettingsScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onNavigateToMapDownload: () -> Unit,
    isCalibrationEnabled: Boolean,
    onCalibrationToggle: (Boolean) -> Unit
) {
    // The Scaffold's inner padding and the 16 dp margin sit before verticalScroll in the chain.
    // They wrap the scrolling viewport, so the margin stays fixed while the content scrolls inside
    // it.
    Scaffold { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Nagłówek
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Text("Wstecz")
                }
                Text("Ustawienia mapy", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // This fixed 64 dp spacer balances the back button under SpaceBetween, so the
                // title sits roughly in the middle. The width is a constant and is not measured
                // from the button.
                Spacer(Modifier.width(64.dp))
            }

            // Opcja: Kalibracja GPS
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) gives the text column all the width the switch does not need.
                    // Long description text then wraps instead of pushing the switch out of the
                    // row.
                    Column(Modifier.weight(1f)) {
                        Text("Kalibracja GPS")
                        Text(
                            "Czekaj na dokładny sygnał GPS przed rozpoczęciem śladu",
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // The switch is controlled: it only ever shows isCalibrationEnabled. A tap
                    // reports the new value and does not move the switch until the caller passes
                    // the changed value back in.
                    Switch(
                        checked = isCalibrationEnabled,
                        onCheckedChange = onCalibrationToggle
                    )
                }
            }

            // Mapy offline
            Card(
                modifier = Modifier.fillMaxWidth().clickable { onNavigateToMapDownload() },
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFF607D8B)
                )
            ) {
                // The whole card is the click target, because clickable sits on the card's
                // modifier rather than on this text.
                Text(text = "Mapy offline", modifier = Modifier.padding(16.dp))
            }
        }
    }
}
