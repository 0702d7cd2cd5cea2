/*
 * Draws the members heading as bold 18sp text with the size of org.members in parentheses, so
 * three members give "Członkowie (3)".
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.OrganizationDetailResponse

class MembersTitleItem(private val org: OrganizationDetailResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(text = "Członkowie (${org.members.size})", fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
