/*
 * Renders the map download screen as a navigation destination; its one action, back, pops the back
 * stack.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class MapDownloadComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The trailing Unit drops popBackStack's Boolean result, making the lambda () -> Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        MapDownloadScreen(
            onBack = onBack
        )
    }
}
