/*
 * Draws a tracking-analysis summary card whose state lives with the caller, which passes in the
 * analysis result and the dialog-visibility flag. The card shows a title, the result's rating, a
 * nested card filled by analysisCardContent, and a close button that clears the visibility flag.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Karta wyświetlająca analizę treningu tropienia
 */
class TrackingAnalysisCard(
    private val analysisResult: MutableState<TrackingAnalysis?>,
    private val showAnalysisDialog: MutableState<Boolean>
) {
    /**
     * As an operator invoke, an instance is called like a function inside other composables;
     * reading analysisResult.value makes it recompose when the result changes.
     */
    @Composable
    operator fun invoke() {
        // Takes 95% of the parent width, leaving a margin on each side.
        Card(modifier = Modifier.fillMaxWidth(0.95f)) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "📊 Analiza Tropienia",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )

                // The card is only shown once an analysis result exists
                Text(
                    text = analysisResult.value!!.rating,
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )

                // The secondary container color sets the details apart from the outer card.
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.secondaryContainer
                    )
                ) {
                    analysisResult.analysisCardContent()
                }

                // Only the visibility flag is written; analysisResult is left unchanged.
                Button(
                    onClick = { showAnalysisDialog.value = false },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Zamknij")
                }
            }
        }
    }
}
