/*
 * Organization hub: a header with a back button, a line naming the active organization taken from
 * sessionManager, and three buttons that each only call a navigation callback, for creating,
 * joining and listing the user's organizations.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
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

@Composable
fun OrganizationMenuScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onNavigateToCreate: () -> Unit,
    onNavigateToJoin: () -> Unit,
    onNavigateToActive: () -> Unit
) {
    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // HEADER
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Powrót")
                }
                Text("Organizacje", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // A fixed-width third child, so SpaceBetween places the title between it and the
                // back button.
                Spacer(Modifier.width(64.dp))
            }

            // The name is read from sessionManager during composition; a null name shows the "no
            // active organization" text instead.
            Text(
                sessionManager.getActiveOrgName()?.let { "Aktywna organizacja: $it" } ?: "Brak aktywnej organizacji",
                color = Color.Gray
            )
            Spacer(Modifier.height(8.dp))

            // The screen makes no requests and holds no state; each button just forwards its
            // click.
            Button(onClick = onNavigateToCreate, modifier = Modifier.fillMaxWidth()) { Text("Utwórz organizację") }
            Button(onClick = onNavigateToJoin, modifier = Modifier.fillMaxWidth()) { Text("Dołącz do organizacji") }
            Button(onClick = onNavigateToActive, modifier = Modifier.fillMaxWidth()) { Text("Moje organizacje") }
        }
    }
}
