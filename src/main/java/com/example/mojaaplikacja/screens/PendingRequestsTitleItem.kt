/*
 * Draws the pending-requests heading as bold 18sp text with the size of org.pendingRequests in
 * parentheses; an empty list shows (0).
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.OrganizationDetailResponse

class PendingRequestsTitleItem(private val org: OrganizationDetailResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(text = "Oczekujące prośby (${org.pendingRequests.size})", fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
