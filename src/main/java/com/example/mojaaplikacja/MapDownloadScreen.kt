/*
 * Hosts the offline-map download screen. It creates one OfflineMapManager and three remembered
 * state holders, passes them to mapDownloadPolling in a LaunchedEffect, and draws
 * MapDownloadScreenContent inside a Scaffold. The content reads and updates the same holders.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Ekran pobierania map offline: lista województw, postęp pobierania, pobrane mapy.
 */
@Composable
fun MapDownloadScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val mapManager = remember { OfflineMapManager(context) }
    val downloadStatus = remember { mutableStateOf<DownloadStatus?>(null) }
    val downloadedProvinces = remember { mutableStateOf<List<String>>(emptyList()) }
    val totalSize = remember { mutableStateOf(0L) }

    // Keyed on the remembered manager, so polling starts once when the screen enters the
    // composition and is cancelled when it leaves.
    LaunchedEffect(mapManager) {
        mapDownloadPolling(mapManager, downloadStatus, downloadedProvinces, totalSize)
    }

    Scaffold { paddingValues ->
        MapDownloadScreenContent(
            onBack = onBack,
            downloadedProvinces = downloadedProvinces,
            mapManager = mapManager,
            totalSize = totalSize,
            downloadStatus = downloadStatus,
            context = context
        ).invoke(paddingValues)
    }
}
