/*
 * Renders the bold orange header of the pending-requests list, with the number of entries (read
 * from the requests state through getRequests) in parentheses, for example (3) when three requests
 * are pending.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.EmergencyContact

@Composable
fun LazyItemScope.RequestsHeader(requests: MutableState<List<EmergencyContact>>) {
    Text(
        "🔔 Prośby oczekujące (${getRequests(requests).size})",
        color = Color(0xFFFF9800),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
