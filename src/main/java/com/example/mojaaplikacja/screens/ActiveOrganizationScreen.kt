/*
 * Fetches the signed-in user's organizations once when the screen enters composition and lists
 * them as cards. Tapping a card hands its id to onOrganizationClick, and tapping its star makes it
 * the active organization. The load runs in a LaunchedEffect that fills either organizations or
 * errorMessage and then clears isLoading. The body picks one of four views from these states. The
 * active id is read from sessionManager at first composition and afterwards changed only by the
 * star, which updates the session and the local state together.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationListItem
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun ActiveOrganizationScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onOrganizationClick: (Int) -> Unit
) {
    // Starts empty and stays empty when loading fails, so the error branch must be checked before
    // the empty-list branch.
    var organizations by remember { mutableStateOf<List<OrganizationListItem>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Read once, when the screen is first composed. A later change to the session made elsewhere
    // is not seen here until the screen is recreated.
    var activeOrgId by remember { mutableStateOf(sessionManager.getActiveOrgId()) }

    // Keyed on Unit, so the fetch runs once per entry into composition. Recomposition does not
    // repeat it, but leaving the screen and coming back fetches again.
    LaunchedEffect(Unit) {
        try {
            val token = sessionManager.getBearerToken()
            // Without a token no request is sent; the screen goes straight to the error text.
            if (token == null) {
                errorMessage = "Brak autoryzacji"
            } else {
                val response = ApiClient.service.getMyOrganizations(token)
                if (response.isSuccessful) {
                    // A successful response with a null body becomes an empty list, which shows
                    // the "no organizations" text.
                    organizations = response.body().orEmpty()
                } else {
                    errorMessage = "Błąd pobierania organizacji"
                }
            }
        } catch (e: Exception) {
            // Any exception thrown by the token lookup or the request ends up here with one
            // generic message.
            errorMessage = "Brak połączenia z serwerem"
        }
        // Runs after every branch, so the spinner always gives way to the error, the empty text or
        // the list.
        isLoading = false
    }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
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
                Text("Moje organizacje", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // Takes up the space opposite the back button, so SpaceBetween keeps the title
                // between the two.
                Spacer(Modifier.width(64.dp))
            }

            Spacer(Modifier.height(16.dp))

            // The branches are tried in order. For example, a failed request leaves errorMessage
            // set and organizations empty, and the error text wins over "Nie należysz do żadnej
            // organizacji".
            when {
                isLoading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                // errorMessage is a delegated var, so Kotlin cannot smart-cast it after the null
                // check and a !! is needed.
                errorMessage != null -> Text(errorMessage!!, color = MaterialTheme.colorScheme.error)
                organizations.isEmpty() -> Text("Nie należysz do żadnej organizacji", color = Color.Gray)
                else -> {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // isActive is recomputed from activeOrgId on each recomposition, so after
                        // a star tap the green background, the "Aktywna" label and the filled star
                        // all move to the tapped card.
                        items(organizations) { org ->
                            val isActive = org.id == activeOrgId
                            // The card opens the details; the star makes it the active organization.
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onOrganizationClick(org.id) },
                                colors = CardDefaults.cardColors(
                                    containerColor = if (isActive) Color(0xFFE8F5E9) else MaterialTheme.colorScheme.surfaceVariant
                                )
                            ) {
                                Row(
                                    modifier = Modifier.padding(16.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(org.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                        // Only the exact role string "admin" shows
                                        // "Administrator". Any other value, including a different
                                        // letter case, shows "Członek".
                                        Text(
                                            "${if (org.role == "admin") "Administrator" else "Członek"} · członkowie: ${org.memberCount}",
                                            fontSize = 14.sp,
                                            color = Color.Gray
                                        )
                                        if (isActive) {
                                            Text("Aktywna", fontSize = 12.sp, color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
                                        }
                                    }
                                    // The session is written first and the local id second; the
                                    // local write is what triggers recomposition. Tapping the star
                                    // of the card that is already active writes the same values
                                    // again.
                                    IconButton(onClick = {
                                        sessionManager.setActiveOrganization(org.id, org.name, org.role)
                                        activeOrgId = org.id
                                    }) {
                                        Icon(
                                            imageVector = if (isActive) Icons.Default.Star else Icons.Default.StarBorder,
                                            contentDescription = "Ustaw jako aktywną",
                                            tint = if (isActive) Color(0xFFFFC107) else Color.Gray
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
