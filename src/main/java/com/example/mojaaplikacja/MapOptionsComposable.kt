/*
 * Renders the map options menu as a navigation destination. Each of its seven callbacks either
 * pops the back stack or navigates to a fixed route string. The receiver matches the
 * navigation-compose destination content shape, so invoke runs inside an AnimatedContentScope.
 * Each callback is remembered with the controller as its key, so the screen gets the same lambdas
 * across recompositions.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class MapOptionsComposable(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        // Each route string must name a destination registered on this controller's graph, or
        // navigate throws.
        val onNavigateToMapSettings = remember(navController) { { navController.navigate("map_settings") } }
        val onNavigateToProfile = remember(navController) { { navController.navigate("profile") } }
        val onNavigateToMyDogs = remember(navController) { { navController.navigate("my_dogs") } }
        val onNavigateToOrganizationMenu = remember(navController) { { navController.navigate("organization_menu") } }
        val onNavigateToTrailOptions = remember(navController) { { navController.navigate("trail_options") } }
        val onNavigateToEmergencyContacts = remember(navController) { { navController.navigate("emergency_contacts") } }
        MapOptionsScreen(
            onBack = onBackClick,
            onNavigateToMapSettings = onNavigateToMapSettings,
            onNavigateToProfile = onNavigateToProfile,
            onNavigateToMyDogs = onNavigateToMyDogs,
            onNavigateToOrganizationMenu = onNavigateToOrganizationMenu,
            onNavigateToTrailOptions = onNavigateToTrailOptions,
            onNavigateToEmergencyContacts = onNavigateToEmergencyContacts
        )
    }
}
