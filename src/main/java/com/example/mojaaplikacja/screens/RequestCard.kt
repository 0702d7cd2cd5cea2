/*
 * Two Compose overloads render a pending request as a card, one for an EmergencyContact and one
 * for an OrganizationRequest. Each shows name and surname in bold, the email in gray below, then a
 * filled accept button followed by an outlined reject button. The cards hold no state; they only
 * wire the callbacks to onClick. The overloads take their callbacks in opposite order, so
 * positional callers must match each signature.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.OrganizationRequest

/**
 * A pending emergency-contact request sent to me, with accept and reject.
 */
@Composable
fun RequestCard(request: EmergencyContact, onReject: () -> Unit, onAccept: () -> Unit) {
    // A fixed container colour sets contact requests apart from organization requests, which use
    // the theme's default card colour.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF3E0))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Name and surname are joined with one space by a string template.
            Text("${request.contactImie} ${request.contactNazwisko}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(request.contactEmail, fontSize = 14.sp, color = Color.Gray)
            // spacedBy puts 8 dp between the two buttons and none at the row's ends.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The filled Button makes accept the primary action, though this overload takes
                // onAccept last.
                Button(onClick = onAccept) { Text("Akceptuj") }
                OutlinedButton(onClick = onReject) { Text("Odrzuć") }
            }
        }
    }
}

/**
 * A pending request to join the organization, with accept (primary) and reject (secondary).
 */
@Composable
fun RequestCard(request: OrganizationRequest, onAccept: () -> Unit, onReject: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("${request.imie} ${request.nazwisko}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(request.email, fontSize = 14.sp, color = Color.Gray)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Accept gets a fixed container colour here instead of the theme's primary colour.
                Button(
                    onClick = onAccept,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
                ) { Text("Akceptuj") }
                OutlinedButton(onClick = onReject) { Text("Odrzuć") }
            }
        }
    }
}
