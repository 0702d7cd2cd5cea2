/*
 * Defines a suspend extension on CoroutineScope that only calls the given callback.
 */
package com.example.mojaaplikacja

import kotlinx.coroutines.CoroutineScope

// Funkcja kalibracji
suspend fun CoroutineScope.startCalibration(onStartCalibration: () -> Unit) {
    onStartCalibration()
}
