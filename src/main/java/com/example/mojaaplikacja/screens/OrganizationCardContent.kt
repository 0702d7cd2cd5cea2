/*
 * Shows the header block of an organization card: its name, its numeric id and the signed-in
 * user's role in it.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.OrganizationDetailResponse

/**
 * Name, id (what others type to ask to join) and my role.
 */
@Composable
fun OrganizationCardContent(org: OrganizationDetailResponse) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(org.name, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("ID organizacji: ${org.id}", fontSize = 14.sp)
        // Only "admin" maps to Administrator; every other role string shows Członek.
        Text("Twoja rola: ${if (org.role == "admin") "Administrator" else "Członek"}", fontSize = 14.sp)
    }
}
