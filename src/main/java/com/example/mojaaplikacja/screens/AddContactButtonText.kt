/*
 * Button label that shows the current contact count over five, so three contacts read "+ DODAJ
 * KONTAKT (3/5)".
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact

@Composable
internal fun RowScope.AddContactButtonText(contacts: MutableState<List<EmergencyContact>>) {
    Text(text = "+ DODAJ KONTAKT (${contacts.value.size}/5)")
}
