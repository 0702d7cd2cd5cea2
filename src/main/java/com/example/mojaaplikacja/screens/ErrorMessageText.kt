/*
 * Shows the current text of errorMessage, read through getErrorMessage, in a padded Text whose
 * color marks what kind of message it is.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ErrorMessageText(errorMessage: MutableState<String>) {
    Text(
        text = getErrorMessage(errorMessage),
        modifier = Modifier.padding(12.dp),
        color = if (getErrorMessage(errorMessage).startsWith("✅")) Color(0xFF2E7D32) else Color(0xFFC62828)
    )
}
