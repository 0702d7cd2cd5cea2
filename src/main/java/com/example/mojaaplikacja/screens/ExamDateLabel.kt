/*
 * Shows the chosen exam date, passed through formatDate, or a placeholder prompt while the date is
 * null.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.ExamDateLabel(examDate: MutableState<String?>) {
    Text(
        text = examDate.value?.let { formatDate(it) } ?: "Wybierz datę (opcjonalnie)"
    )
}
