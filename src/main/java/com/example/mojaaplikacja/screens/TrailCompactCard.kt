/*
 * Renders one trail as a compact card showing its name, local date and time, distance, duration,
 * optional temperature and a star row for the optional rating.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.TrailListItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Skrócona karta trasy w dzienniku pracy: nazwa, data, dystans, czas, pogoda i ocena. */
@Composable
internal fun TrailCompactCard(trail: TrailListItem) {
    // Date(Long) reads timestamp as epoch milliseconds, and the format uses the device locale and
    // time zone, so one trail can show different times on different devices.
    val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(trail.timestamp))
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(trail.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(date, fontSize = 12.sp, color = Color.Gray)
            // Locale.US always prints a dot separator with two decimals, so 1.5 km shows as 1.50.
            // toInt truncates the temperature toward zero, so 15.7 shows as 15°C, and a null
            // temperature leaves no suffix.
            Text(
                "📏 ${String.format(Locale.US, "%.2f", trail.distanceKm)} km   ⏱ ${trail.durationSeconds / 60} min" +
                    (trail.temperature?.let { "   🌡 ${it.toInt()}°C" } ?: ""),
                fontSize = 14.sp
            )
            // A rating of 3 gives three stars and a null rating omits the line, but 0 still adds
            // an empty Text.
            trail.rating?.let { Text("⭐".repeat(it), fontSize = 14.sp) }
        }
    }
}
