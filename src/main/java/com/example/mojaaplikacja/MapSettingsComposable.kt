/*
 * Renders the map settings screen, passing through the activity's session manager and calibration
 * flag, and wiring back, map download navigation and the calibration toggle to the controller and
 * activity.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class MapSettingsComposable(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val sessionManager = activity.sessionManager
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onNavigateToMapDownload = remember(navController) { { navController.navigate("map_download") } }
        // The toggle lambda is remembered per activity and forwards the new value to
        // setCalibrationEnabled; the current flag is read from isCalibrationEnabled.value on every
        // composition.
        MapSettingsScreen(
            sessionManager = sessionManager,
            onBack = onBack,
            onNavigateToMapDownload = onNavigateToMapDownload,
            isCalibrationEnabled = activity.isCalibrationEnabled.value,
            onCalibrationToggle = remember(activity) { { enabled: Boolean -> activity.setCalibrationEnabled(enabled) } }
        )
    }
}
