/*
 * Shows one contact's full name and email next to a "Usuń" button. The card removes nothing
 * itself; it only calls onRemove.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.EmergencyContact

/**
 * One accepted emergency contact; onRemove removes it.
 */
@Composable
fun ContactCard(contact: EmergencyContact, onRemove: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the button does not need, which keeps
            // the button at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                // First and last name are joined with one space, so an empty part leaves a leading
                // or trailing space.
                Text("${contact.contactImie} ${contact.contactNazwisko}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(contact.contactEmail, fontSize = 14.sp, color = Color.Gray)
            }
            TextButton(onClick = onRemove) {
                Text("Usuń", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
