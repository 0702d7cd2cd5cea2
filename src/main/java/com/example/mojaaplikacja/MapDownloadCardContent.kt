/*
 * Provides the offline map download UI. A summary block shows how many provinces are downloaded
 * and their total size, with a button that clears everything. A per-province card shows a progress
 * ring, a delete button or a download button depending on the flags it was built with. Both write
 * downloaded provinces and total size right after a user action, so the screen updates at once.
 * Downloads do not run here: the card starts MapDownloadService with the province name, and
 * progress is only read from downloadStatus, which this code never writes.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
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
 * The ColumnScope receiver only limits where this can be called; the content sits in its own
 * padded Column.
 */
@Composable
fun ColumnScope.DownloadSummaryContent(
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
        // Integer division rounds down twice. For example, 5,500,000 bytes becomes 5,371 KB and
        // then 5 MB. Anything under 1,048,576 bytes shows as 0 MB.
        Text(
            text = "💾 Rozmiar: ${totalSize.value / 1024 / 1024} MB",
            fontSize = 12.sp
        )
        Spacer(Modifier.height(8.dp))
        // Remembered with mapManager as the key, so recomposition reuses one lambda. It keeps the
        // state holders passed when it was built, and a new lambda is made only when mapManager
        // changes.
        val onClick: () -> Unit = remember(mapManager) {
            {
                // Clears the tiles first, then resets the count and size to empty and zero here
                // instead of reading them back from the manager.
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

/**
 * Takes everything one province card needs through its constructor. isDownloading and isDownloaded
 * are fixed for each instance, so the card shows a new status only when it is rebuilt with new
 * flags. downloadStatus, by contrast, is read live.
 */
class MapDownloadCardContent(
    private val isDownloading: Boolean,
    private val isDownloaded: Boolean,
    private val mapManager: OfflineMapManager,
    private val province: Province,
    private val context: Context,
    private val downloadStatus: MutableState<DownloadStatus?>,
    private val downloadedProvinces: MutableState<List<String>>,
    private val totalSize: MutableState<Long>
) {
    @Composable
    fun DownloadCardContent() = Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = province.name,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Text(
                    text = "~${province.estimatedSizeMB} MB",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            when {
                // This branch wins over isDownloaded, so a card with both flags set shows
                // progress. The progress lambda is read when drawing, and a null status shows an
                // empty ring (0).
                isDownloading -> {
                    // Pobieranie w toku
                    CircularProgressIndicator(
                        progress = { downloadStatus.value?.progress ?: 0f },
                        modifier = Modifier.size(40.dp)
                    )
                }
                // After the delete, the list and size are read back from the manager instead of
                // being adjusted here, so they show what the manager reports.
                isDownloaded -> {
                    // Już pobrane - pokazuj przycisk usuwania
                    IconButton(
                        onClick = {
                            mapManager.deleteProvince(province.name)
                            downloadedProvinces.value = mapManager.getDownloadedProvinces()
                            totalSize.value = mapManager.getDownloadedSize()
                        }
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = "Usuń",
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                }
                else -> {
                    // Nie pobrane - pokazuj przycisk pobierania
                    val isDownloadingNow = downloadStatus.value?.isDownloading ?: false

                    // isDownloadingNow comes from the shared status, not this card's flags. While
                    // the status reports a download, the button on every not-yet-downloaded card
                    // is disabled; a null status counts as idle.
                    Button(
                        onClick = {
                            // Start podkładki (foreground service) - bezpośrednio przez Intent
                            val serviceIntent = Intent(context, MapDownloadService::class.java).apply {
                                // The action string and the province_name extra are the only
                                // inputs this card gives the service.
                                action = "com.example.mojaaplikacja.START_MAP_DOWNLOAD"
                                putExtra("province_name", province.name)
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // From API 26, startForegroundService is needed to start a service
                                // that must run in the foreground, and that service then has to
                                // call startForeground soon. Older versions use plain
                                // startService.
                                context.startForegroundService(serviceIntent)
                            } else {
                                context.startService(serviceIntent)
                            }
                        },
                        enabled = !isDownloadingNow // Disable if something is downloading
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                Icons.Default.Add,
                                contentDescription = "Pobierz",
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.onPrimary
                            )
                            Text("Pobierz", modifier = Modifier.padding(start = 4.dp))
                        }
                    }
                }
            }
        }

        // Pokazuj szczegółowy progress gdy pobieranie w toku
        if (isDownloading) {
            Spacer(modifier = Modifier.height(8.dp))

            // A null status shows an empty message. The bar below falls back to 0 progress the
            // same way.
            val progressMessage = downloadStatus.value?.message ?: ""
            Text(
                text = progressMessage,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.primary
            )

            LinearProgressIndicator(
                progress = { downloadStatus.value?.progress ?: 0f },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
