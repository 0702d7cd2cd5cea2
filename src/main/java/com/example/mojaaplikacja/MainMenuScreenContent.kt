/*
 * Renders the main menu as a scrolling column with a logo, a tagline and full-width 64 dp buttons.
 * Each button only forwards its click to a callback supplied by the caller, so all navigation
 * happens outside this function. The Google Maps tracking button appears only when the session
 * manager reports premium status. The offline tracking, dog work journal and map options buttons
 * are always shown.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun MainMenuScreenContent(
    padding: PaddingValues,
    onStartTracking: () -> Unit,
    sessionManager: SessionManager,
    onStartTrackingGoogleMaps: () -> Unit,
    onDogWorkJournal: () -> Unit,
    onMapOptions: () -> Unit,
) {
    // The scaffold padding and a fixed 32 dp inset are applied before verticalScroll, so the
    // content scrolls inside both insets. spacedBy puts 24 dp between every pair of children.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(32.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // Logo
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo NOS TRAILING",
            modifier = Modifier.size(120.dp)
        )
        Text("🐾 Psy do zadań specjalnych 🐾", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp)
        // With the column's 24 dp spacing on each side, this spacer leaves 24 + 16 + 24 = 64 dp
        // between the tagline and the first button.
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = onStartTracking,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
        ) { Text("✏️ Rysuj i zapisuj trop (offline)", fontSize = 18.sp) }
        // isPremium is checked while composing. A change in premium status shows up only when this
        // composable recomposes.
        if (sessionManager.isPremium()) {
            Button(
                onClick = onStartTrackingGoogleMaps,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary
                )
            ) { Text("📍 Rysuj trop (Google Maps)", fontSize = 18.sp) }
        }
        // This button and the next use fixed colours instead of theme colours like the one above,
        // so they keep the same colour whatever the colour scheme.
        Button(
            onClick = onDogWorkJournal,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF8D6E63)
            )
        ) { Text("🐕 Dziennik pracy psa", fontSize = 18.sp) }
        Button(
            onClick = onMapOptions,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF607D8B)
            )
        ) { Text("🗺️ Mapy offline i Sync", fontSize = 18.sp) }
    }
}
