/*
 * Suspending helper that just calls the given start callback once and never suspends itself.
 */
package com.example.mojaaplikacja

suspend fun startCalibrationEffect(onStartCalibration: () -> Unit) {
    // Rozpocznij kalibrację
    onStartCalibration.invoke()
}
