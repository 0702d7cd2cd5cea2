package com.example.mojaaplikacja

/**
 * Stan pobierania map offline, odczytywany przez ekran pobierania.
 */
data class DownloadStatus(
    val isDownloading: Boolean,
    val provinceName: String?,
    val progress: Float,
    val message: String
)
