/*
 * Draws one organization member as a card with name, email and a role label, plus a remove button
 * whose click goes straight to onRemove.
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
import com.example.mojaaplikacja.api.OrganizationMember

/**
 * One member; an admin sees a remove button on every member but himself (matched by the hash of
 * the signed-in e-mail).
 */
@Composable
fun MemberCard(member: OrganizationMember, isAdmin: Boolean, userEmailHash: Int, onRemove: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // First and last name are joined with one space.
                Text("${member.imie} ${member.nazwisko}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(member.email, fontSize = 14.sp, color = Color.Gray)
                // Only the role "admin" shows Administrator; any other value shows Członek.
                Text(if (member.role == "admin") "Administrator" else "Członek", fontSize = 12.sp)
            }
            // member.email.hashCode() is compared with userEmailHash, so the caller must pass the
            // hashCode of the signed-in email string; a non-admin sees no button on any member.
            if (isAdmin && member.email.hashCode() != userEmailHash) {
                TextButton(onClick = onRemove) {
                    Text("Usuń", color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
