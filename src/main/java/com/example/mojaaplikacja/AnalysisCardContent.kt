package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Wiersze karty analizy: odległości między trasami, długości i czasy obu tras.
 */
@Composable
fun MutableState<TrackingAnalysis?>.analysisCardContent() {
    // The card is only shown once a result exists; nothing is drawn without one.
    val analysis = value ?: return
    val formatDuration = { seconds: Long -> "${seconds / 60} min ${seconds % 60} s" }
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text("📏 Średnia odległość od wzorca: ${analysis.averageDistance.toInt()} m", fontWeight = FontWeight.Bold)
        Text("📐 Największa odległość: ${analysis.maxDistance.toInt()} m")
        Text("🐾 ${analysis.trailName}", fontWeight = FontWeight.Bold)
        Text("Długość: ${"%.2f".format(analysis.trailLength)} km, czas: ${formatDuration(analysis.trailDuration)}")
        Text("🚩 ${analysis.referenceTrailName} (wzorzec)", fontWeight = FontWeight.Bold)
        Text("Długość: ${"%.2f".format(analysis.referenceTrailLength)} km, czas: ${formatDuration(analysis.referenceTrailDuration)}")
    }
}
