/*
 * Refreshes the status, the province list and the total size from the map manager every second in
 * an endless loop. The loop stops only when the calling coroutine is cancelled, at the delay.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun mapDownloadPolling(
    mapManager: OfflineMapManager,
    downloadStatus: MutableState<DownloadStatus?>,
    downloadedProvinces: MutableState<List<String>>,
    totalSize: MutableState<Long>,
) {
    while (true) {
        downloadStatus.value = mapManager.getDownloadStatus()
        downloadedProvinces.value = mapManager.getDownloadedProvinces()
        totalSize.value = mapManager.getDownloadedSize()
        delay(1000)
    }
}
