/*
 * Draws a plus icon tinted with the theme's primary colour; its content description labels it for
 * screen readers.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Ikona przycisku dodawania egzaminu. */
@Composable
internal fun addExamIcon() {
    Icon(Icons.Default.Add, contentDescription = "Dodaj egzamin", tint = MaterialTheme.colorScheme.primary)
}
