/*
 * Renders the trail options screen with the activity's session manager and a back action; it
 * offers no forward navigation of its own.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.mojaaplikacja.screens.TrailOptionsScreen

class TrailOptionsComposable(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val sessionManager = activity.sessionManager
        // Remembered per controller so recompositions pass the screen the same back lambda; Unit
        // replaces popBackStack's Boolean result.
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        TrailOptionsScreen(
            sessionManager = sessionManager,
            onBack = onBackClick
        )
    }
}
