/*
 * Shows the active dog's work journal: statistics over all of its trails plus the ten most recent
 * trails. The active dog id is read from the session once and kept. A LaunchedEffect keyed on that
 * id fetches the trails through ApiClient and fills either trails or errorMessage, then clears
 * isLoading. Statistics and the recent list are recomputed only when trails.value changes. The
 * when block picks one state in priority order: no dog, loading, error, then the list.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailListItem
import java.util.Locale

@Composable
fun DogWorkJournalScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    val activeDogId = remember { sessionManager.getActiveDogId() }
    val trails = remember { mutableStateOf<List<TrailListItem>>(emptyList()) }
    // Loading starts as true only when there is a dog to load; with a null id the null branch of
    // the when wins anyway.
    val isLoading = remember { mutableStateOf(activeDogId != null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // Trasy aktywnego psa z serwera
    LaunchedEffect(activeDogId) {
        // Without a token nothing is fetched and no error is set, so once loading ends the screen
        // shows the list with zero trails.
        val token = sessionManager.getBearerToken()
        if (activeDogId != null && token != null) {
            try {
                val response = ApiClient.service.getTrails(token, dogId = activeDogId)
                if (response.isSuccessful) {
                    // A successful response with a null body is treated as no trails rather than
                    // as an error.
                    trails.value = response.body() ?: emptyList()
                } else {
                    // A non-success HTTP status is reported with this message, separate from the
                    // connection message below.
                    errorMessage.value = "Błąd pobierania tras"
                }
            } catch (e: Exception) {
                // Any exception from the request ends up here and shows the connection message.
                errorMessage.value = "Brak połączenia z serwerem"
            }
        }
        // This line runs after every branch, including the no-token case and failures, so the
        // spinner cannot stay on screen.
        isLoading.value = false
    }

    // Keying remember on trails.value means the statistics are rebuilt only when a new list is
    // assigned, not on every recomposition.
    val statistics = remember(trails.value) { calculateStatistics(trails.value) }
    // Most recent first; the header counts the same ten
    val recentTrails = remember(trails.value) { trails.value.sortedByDescending { it.timestamp }.take(10) }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
        ) {
            // HEADER
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Powrót")
                }
                Text("Dziennik pracy", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            Spacer(Modifier.height(16.dp))

            when {
                activeDogId == null -> {
                    Text("Wybierz aktywnego psa w \"Moje psy\"", color = Color.Gray)
                }
                isLoading.value -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                errorMessage.value != null -> {
                    // This branch is reached only when errorMessage is non-null, which is what
                    // makes the !! hold.
                    Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                }
                else -> {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        item {
                            // If the session has no dog name, only the emoji is shown.
                            Text("🐕 ${sessionManager.getActiveDogName() ?: ""}", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        }
                        item { StatisticsCard(statistics) }
                        // The header receives the whole trails state, not the ten-item
                        // recentTrails.
                        item { RecentTrailsHeader(trails) }
                        items(
                            count = recentTrails.size,
                            key = ItemKeyLookup({ it.id }, recentTrails),
                            contentType = ItemContentTypeLookup(NullItemContentType, recentTrails)
                        ) { index ->
                            TrailCompactItemContent(recentTrails, index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * All totals and the longest distance use every trail. Temperature, humidity and rating are first
 * filtered with mapNotNull, so each average covers only the trails that have that value. For
 * durations of 5400 and 1800 seconds, totalHours is 7200 / 3600 = 2; if durationSeconds is an
 * integer type, a single 5400 gives 1 because the division truncates. takeIf guards average(),
 * which returns NaN on an empty list, so an empty list gives null instead.
 */
private fun calculateStatistics(trails: List<TrailListItem>): DogStatistics {
    val temperatures = trails.mapNotNull { it.temperature }
    val humidities = trails.mapNotNull { it.humidity }
    val ratings = trails.mapNotNull { it.rating }
    return DogStatistics(
        totalTrails = trails.size,
        totalDistance = trails.sumOf { it.distanceKm.toDouble() },
        totalHours = trails.sumOf { it.durationSeconds } / 3600,
        longestDistance = trails.maxOfOrNull { it.distanceKm.toDouble() } ?: 0.0,
        avgTemperature = temperatures.takeIf { it.isNotEmpty() }?.average(),
        minTemperature = temperatures.minOrNull(),
        maxTemperature = temperatures.maxOrNull(),
        avgHumidity = humidities.takeIf { it.isNotEmpty() }?.average(),
        avgRating = ratings.takeIf { it.isNotEmpty() }?.average()
    )
}

@Composable
private fun StatisticsCard(statistics: DogStatistics) {
    // Locale.US forces a dot as the decimal separator whatever the device locale, with one rounded
    // decimal: 12.36 becomes "12.4".
    fun format(value: Double) = String.format(Locale.US, "%.1f", value)
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("📊 Statystyki", color = MaterialTheme.colorScheme.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("Liczba tras: ${statistics.totalTrails}")
            Text("Łączny dystans: ${format(statistics.totalDistance)} km")
            Text("Łączny czas: ${statistics.totalHours} h")
            Text("Najdłuższa trasa: ${format(statistics.longestDistance)} km")
            statistics.avgTemperature?.let {
                // minTemperature and maxTemperature come from the same list as avgTemperature, so
                // they are non-null whenever this block runs.
                Text("Temperatura: śr. ${format(it)}°C (${format(statistics.minTemperature!!)}…${format(statistics.maxTemperature!!)}°C)")
            }
            statistics.avgHumidity?.let { Text("Wilgotność: śr. ${format(it)}%") }
            statistics.avgRating?.let { Text("Średnia ocena: ${format(it)} ⭐") }
        }
    }
}
