/*
 * Shows the inside of a resend button from a shared flag: a small white spinner while a send is
 * running, otherwise the label.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ResendButtonContent(
    private val isSending: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // Reading the flag here makes the content switch when resendVerification resets it to
        // false.
        if (isSending.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text("Wyślij email ponownie")
        }
    }
}
