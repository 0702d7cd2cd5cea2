/*
 * Renders the email-verification section of a profile screen from the current user held in a
 * MutableState. A verified user sees only a green confirmation. Otherwise the section shows
 * instructions, an optional countdown of remaining days, a resend button and the last resend
 * result. The button launches resendVerification in the caller's scope and passes it both local
 * states, so the request, not this composable, writes the result message and clears the loading
 * flag.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.UserResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.ProfileVerificationContent(scope: CoroutineScope, user: MutableState<UserResponse?>, sessionManager: SessionManager) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Weryfikacja email", color = MaterialTheme.colorScheme.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))

        // user.value must be non-null whenever this composes, because this line and every later
        // read use !!. When the verified flag becomes true, the else branch leaves composition,
        // and its remembered states are discarded with it.
        if (user.value!!.isVerified) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("✓ ", fontSize = 20.sp, color = Color(0xFF2E7D32))
                Text("Konto potwierdzone", color = Color(0xFF2E7D32), fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        } else {
            // These states are remembered inside the unverified branch, so loading and message
            // survive recomposition only while that branch is shown. The raw states are kept
            // beside the delegated vars because resendVerification and ResendButtonContent take
            // the MutableState objects themselves.
            val verifyLoadingState = remember { mutableStateOf(false) }
            var verifyLoading by verifyLoadingState
            val verifyMessageState = remember { mutableStateOf<String?>(null) }
            var verifyMessage by verifyMessageState
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("⚠ ", fontSize = 20.sp)
                Text("Konto niepotwierdzone", color = Color(0xFFE65100), fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
            Spacer(Modifier.height(8.dp))
            Text("Sprawdź email i kliknij link aktywacyjny.", fontSize = 14.sp)
            Spacer(Modifier.height(4.dp))
            Text("Nie widzisz maila? Sprawdź folder SPAM!", color = Color(0xFFD84315), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            if (user.value!!.verificationDaysLeft != null) {
                Spacer(Modifier.height(4.dp))
                // The count turns red at two days or fewer: 2 shows red and 3 shows orange.
                Text(
                    "Pozostało dni: ${user.value!!.verificationDaysLeft}",
                    color = if (user.value!!.verificationDaysLeft!! <= 2) Color.Red else Color(0xFFE65100),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(12.dp))
            // The button is enabled only while verifyLoading is false, so further taps are ignored
            // until resendVerification resets it. Clearing verifyMessage first hides the previous
            // result while the new request runs.
            Button(
                onClick = {
                    verifyLoading = true
                    verifyMessage = null
                    scope.launch {
                        // The two states let the request report its message and reset the loading
                        // flag; this composable never clears verifyLoading itself.
                        resendVerification(sessionManager, verifyMessageState, verifyLoadingState)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !verifyLoading,
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2))
            ) {
                with(ResendButtonContent(verifyLoadingState)) { Content() }
            }
            if (verifyMessage != null) {
                Spacer(Modifier.height(8.dp))
                // The color comes from a text match: a message containing "wysłany" shows green,
                // and any other message shows red.
                Text(verifyMessage!!, color = if (verifyMessage!!.contains("wysłany")) Color(0xFF2E7D32) else Color.Red, fontSize = 14.sp)
            }
        }
    }
}
