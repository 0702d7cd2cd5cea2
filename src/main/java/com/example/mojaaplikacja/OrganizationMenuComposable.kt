/*
 * Renders the organization menu as a navigation destination. It hands the screen the activity's
 * session manager, a back action that pops the back stack, and three callbacks that navigate to
 * the create, join and active organization routes.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.mojaaplikacja.screens.OrganizationMenuScreen

class OrganizationMenuComposable(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Read from the activity on each composition rather than remembered, so the screen gets
        // whatever instance the activity holds at that time.
        val sessionManager = activity.sessionManager
        val onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
        val onNavigateToCreate = remember(navController) { { navController.navigate("organization_create") } }
        val onNavigateToJoin = remember(navController) { { navController.navigate("organization_join") } }
        val onNavigateToActive = remember(navController) { { navController.navigate("organization_active") } }
        OrganizationMenuScreen(
            sessionManager = sessionManager,
            onBack = onBackClick,
            onNavigateToCreate = onNavigateToCreate,
            onNavigateToJoin = onNavigateToJoin,
            onNavigateToActive = onNavigateToActive
        )
    }
}
