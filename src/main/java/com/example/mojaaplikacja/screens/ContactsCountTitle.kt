/*
 * Bold 16 sp heading in the theme's primary colour showing the contact count over five. With two
 * contacts it ends in "(2/5)". Reading contacts.value makes it recompose whenever the list is
 * replaced.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.EmergencyContact

@Composable
internal fun LazyItemScope.ContactsCountTitle(contacts: MutableState<List<EmergencyContact>>) {
    Text(
        text = "\uD83D\uDCCB Moje kontakty (${contacts.value.size}/5)",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}
