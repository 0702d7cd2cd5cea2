/*
 * Shows a card with the dog's birth date and vaccination expiry as text, or "brak" when a date is
 * null.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.DogResponse

/** Data urodzenia i ważność szczepienia psa. */
@Composable
internal fun DogDatesCard(dog: DogResponse) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Daty", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            // Dates are printed exactly as stored in DogResponse; no parsing or formatting happens
            // here.
            Text("Data urodzenia: ${dog.birthDate ?: "brak"}")
            Text("Szczepienie ważne do: ${dog.vaccinationExpiry ?: "brak"}")
        }
    }
}
