package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows a summary of downloaded provinces and a button that clears every downloaded tile.
 */
@Composable
fun ColumnScope.MapDownloadCardContent(
    mapManager: OfflineMapManager,
    downloadedProvinces: MutableState<List<String>>,
    totalSize: MutableState<Long>,
) {
    Column(
        modifier = Modifier
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Podsumowanie
        Text(
            text = "✅ Pobrane: ${downloadedProvinces.value.size} województw",
            fontWeight = FontWeight.Bold
        )
        // Integer division rounds down: 1,572,864 bytes shows as 1 MB, and anything under 1 MiB
        // shows as 0 MB.
        Text(
            text = "💾 Rozmiar: ${totalSize.value / 1024 / 1024} MB",
            fontSize = 12.sp
        )
        Spacer(Modifier.height(8.dp))
        // Remembered only by mapManager, so the lambda keeps the first state holders it saw; if
        // new ones are passed with the same manager, they are not reset.
        val onClick: () -> Unit = remember(mapManager) {
            {
                // The state is cleared straight away instead of waiting for the next
                // once-per-second poll to notice the empty cache.
                mapManager.clearAllTiles()
                downloadedProvinces.value = emptyList()
                totalSize.value = 0L
            }
        }
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
        ) { Text("Wyczyść wszystkie") }
    }
}
