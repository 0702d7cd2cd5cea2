/*
 * Renders the guidance alert frequency picker as a titled column with three chips for 5, 10 and
 * 20. Selection is read from the shared guidanceAlertFrequency state, which the caller owns. A
 * chip click writes the new value into that state and also passes it to
 * sessionManager.setGuidanceAlertFrequency, so the on-screen choice and the session setting
 * receive the same number.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

/**
 * Alert frequency section.
 * Renders a row of FilterChips for the 5, 10 and 20 guidance alert frequency options.
 */
class TrailOptionsScreenFrequencyChips(
    private val sessionManager: SessionManager,
    private val guidanceAlertFrequency: MutableState<Int>
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a parent Column's
     * content lambda, for example as Content() within that Column.
     */
    @Composable
    fun ColumnScope.Content() {
            // Frequency chips
            Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Częstotliwość alertów",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = "Jak często powtarzać alert gdy pies daleko",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
                // The chips sit side by side with 8 dp gaps and no wrapping, so any extra option
                // has to fit this one row.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top

                ) {
                    // Writing the state first makes Compose recompose and move the highlight; the
                    // session call then stores the same value, for example 5 in both.
                    FilterChip(
                        selected = guidanceAlertFrequency.value == 5,
                        onClick = { guidanceAlertFrequency.value = 5; sessionManager.setGuidanceAlertFrequency(5) },
                        label = { Text("5s") }
                    )
                    FilterChip(
                        selected = guidanceAlertFrequency.value == 10,
                        onClick = { guidanceAlertFrequency.value = 10; sessionManager.setGuidanceAlertFrequency(10) },
                        label = { Text("10s") }
                    )
                    // Selection is an exact match on the state, so a stored value other than 5, 10
                    // or 20 leaves every chip unselected until one is tapped.
                    FilterChip(
                        selected = guidanceAlertFrequency.value == 20,
                        onClick = { guidanceAlertFrequency.value = 20; sessionManager.setGuidanceAlertFrequency(20) },
                        label = { Text("20s") }
                    )
                }
            }

    }
}
