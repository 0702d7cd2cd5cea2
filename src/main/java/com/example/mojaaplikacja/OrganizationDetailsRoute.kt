/*
 * Renders OrganizationDetailsScreen for the organization id carried in the route arguments, along
 * with the session manager and a back callback.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.OrganizationDetailsScreen

internal class OrganizationDetailsRoute(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing orgId argument, or text that is not a number such as "abc", falls back to 0,
        // so the screen always receives an Int.
        val orgId = backStackEntry.arguments?.getString("orgId")?.toIntOrNull() ?: 0
        val sessionManager = activity.sessionManager
        val onBack: () -> Unit = { navController.popBackStack() }
        OrganizationDetailsScreen(sessionManager, orgId, onBack)
    }
}
