/*
 * Wraps OrganizationCardContent for one organization in a Material card with a fixed container
 * color, and is callable only with a LazyItemScope receiver.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.example.mojaaplikacja.api.OrganizationDetailResponse

class OrganizationCardItem(private val org: OrganizationDetailResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFE3F2FD))) {
            OrganizationCardContent(org = org)
        }
    }
}
