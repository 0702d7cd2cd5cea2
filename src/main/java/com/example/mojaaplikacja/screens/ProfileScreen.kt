/*
 * Shows the signed-in user's profile. On first composition it fetches the profile with the stored
 * bearer token, saves a successful result through SessionManager, and switches the screen between
 * a spinner, an error line and a set of cards. The fetched UserResponse lives in one MutableState
 * that the screen reads through a delegate and passes whole to the card content composables, so
 * both sides read the same value. Logout calls the session manager before the caller's navigation
 * callback. Two helpers at the end turn ISO date-time strings into a dd.MM.yyyy label or a
 * whole-day count until expiry.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.R
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.UserResponse
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(
    sessionManager: SessionManager,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    // The profile cards read the same state, so it is kept as a MutableState and also read here
    // through the delegate.
    val userState = remember { mutableStateOf<UserResponse?>(null) }
    var user by userState
    // Starts true so the spinner shows until the effect below finishes, whatever its outcome.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Bound to this composition and handed to the verification content, so coroutines launched
    // with it are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Pobierz profil z API przy starcie
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the screen enters composition, not on
        // recomposition. With no token, no request is made and both user and errorMessage stay
        // null, so once loading ends the when below matches no branch and nothing appears under
        // the logo.
        val token = sessionManager.getBearerToken()
        if (token != null) {
            try {
                val response = ApiClient.service.getProfile(token)
                // A non-successful reply sets only the error text and leaves user unchanged.
                if (response.isSuccessful) {
                    user = response.body()
                    // Zapisz zaktualizowane dane
                    sessionManager.saveUserData(user!!)
                } else {
                    errorMessage = "Błąd pobierania profilu"
                }
            } catch (e: Exception) {
                // Any exception from the call, such as a network failure, is caught here instead
                // of escaping the effect, so isLoading is still cleared below.
                errorMessage = "Błąd połączenia"
            }
        }
        isLoading = false
    }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Pasek nawigacji
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Text("Wstecz")
                }
                Text("Mój profil", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp)) // Żeby wyśrodkować tytuł
            }

            Spacer(Modifier.height(24.dp))

            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "Logo",
                modifier = Modifier.size(100.dp)
            )

            Spacer(Modifier.height(24.dp))

            // Branch order sets priority: while loading only the spinner shows, and an error
            // message hides the cards even if user is set.
            when {
                isLoading -> CircularProgressIndicator()
                errorMessage != null -> {
                    Text(errorMessage!!, color = MaterialTheme.colorScheme.error)
                }
                user != null -> {
                    // Karta z danymi użytkownika
                    Card(modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    ) {
                        with(ProfileCardContent(userState)) { Content() }
                    }

                    Spacer(Modifier.height(16.dp))

                    // Karta z weryfikacją
                    Card(modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = if (user!!.isVerified)
                                Color(0xFFE8F5E9)
                            else
                                Color(0xFFFFF3E0)
                        )
                    ) {
                        // Receives the MutableState itself rather than the current value, together
                        // with the scope and the session manager, while this card's colour is
                        // chosen from user.isVerified.
                        ProfileVerificationContent(scope, userState, sessionManager)
                    }

                    Spacer(Modifier.height(16.dp))

                    // Karta z premium
                    Card(modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = if (user!!.isPremium)
                                Color(0xFFE8F5E9)
                            else
                                MaterialTheme.colorScheme.surfaceVariant
                        )
                    ) {
                        ProfileStatus(userState)
                    }

                    Spacer(Modifier.weight(1f))

                    // Przycisk wylogowania
                    val handleLogout = remember(sessionManager, onLogout) {
                        {
                            // remember keeps one lambda per sessionManager and onLogout pair, so
                            // the button's onClick stays the same across recompositions; logout
                            // runs before onLogout triggers navigation.
                            sessionManager.logout()
                            onLogout()
                        }
                    }

                    Button(
                        onClick = handleLogout,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF8B0000))
                    ) {
                        Text("Wyloguj się")
                    }
                }
            }
        }
    }
}

@Composable
internal fun ProfileRow(label: String, value: String) {
    // SpaceBetween puts the label at the left edge and the value at the right, and Top alignment
    // keeps their first lines level when the value wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = Color.Gray)
        Text(value, fontWeight = FontWeight.Medium)
    }
}

internal fun calculateDaysLeft(expiresAt: String?): Long? {
    // Returns null for a missing or unparsable timestamp, otherwise the signed number of whole
    // days from now until expiry.
    if (expiresAt == null) return null
    return try {
        val formatter = java.time.format.DateTimeFormatter.ISO_DATE_TIME
        // Stripping Z lets the timestamp parse as a LocalDateTime, which is then compared with the
        // device's local clock without any zone conversion. DAYS.between truncates toward zero: an
        // expiry 36 hours ahead gives 1, and one 10 hours past gives 0.
        val expiryDate = java.time.LocalDateTime.parse(expiresAt.replace("Z", ""), formatter)
        val now = java.time.LocalDateTime.now()
        java.time.temporal.ChronoUnit.DAYS.between(now, expiryDate)
    } catch (e: Exception) {
        null
    }
}

/**
 * Any input that fails to parse is returned unchanged, so the caller always gets text to display.
 */
internal fun formatDate(dateString: String): String {
    return try {
        val formatter = java.time.format.DateTimeFormatter.ISO_DATE_TIME
        // Uses the same Z stripping as above. Only the date part is kept, with the pattern giving
        // a two-digit day and month and a full year, separated by dots.
        val date = java.time.LocalDateTime.parse(dateString.replace("Z", ""), formatter)
        date.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))
    } catch (e: Exception) {
        dateString
    }
}
