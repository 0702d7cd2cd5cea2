/*
 * Renders the account status block of a profile screen from a MutableState holding the user: a
 * bold heading, then either a premium badge with remaining days and expiry date, or a free-account
 * notice. Reading user.value during composition makes this block recompose whenever the holder's
 * value changes.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.UserResponse

/**
 * Declared on ColumnScope, so it can only be called inside a Column. The holder must contain a
 * non-null user before this runs, because every read uses !! and throws a NullPointerException on
 * null.
 */
@Composable
fun ColumnScope.ProfileStatus(user: MutableState<UserResponse?>) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "Status konta",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(12.dp))

        if (user.value!!.isPremium) {
            // PREMIUM
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "⭐ ",
                    fontSize = 24.sp
                )
                Text(
                    text = "Premium",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF2E7D32)
                )
            }

            // Oblicz pozostałe dni
            val daysLeft = calculateDaysLeft(user.value!!.expiresAt)

            // The remaining-days line and the expiry date appear only when calculateDaysLeft
            // returns non-null; otherwise the premium badge stands alone.
            if (daysLeft != null) {
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "Pozostało: $daysLeft dni",
                    fontSize = 16.sp
                )

                // Checked separately because expiresAt is nullable, so the !! on the next line
                // runs only when a date exists.
                if (user.value!!.expiresAt != null) {
                    val formattedDate = formatDate(user.value!!.expiresAt!!)
                    Text(
                        text = "(ważne do: $formattedDate)",
                        fontSize = 14.sp,
                        color = Color.Gray
                    )
                }
            }
        } else {
            // FREE
            Text(
                text = "Konto darmowe",
                fontSize = 18.sp
            )
            // This gap matches the 8 dp spacing in the premium branch.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Niektóre funkcje mogą być ograniczone",
                fontSize = 14.sp,
                color = Color.Gray
            )
        }
    }
}
