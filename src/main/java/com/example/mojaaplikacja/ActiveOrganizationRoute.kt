/*
 * Adapts a navigation destination to ActiveOrganizationScreen, reading the session manager from
 * the activity on each composition and building callbacks that pop the back stack or open the
 * details route for a clicked organization.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.ActiveOrganizationScreen

internal class ActiveOrganizationRoute(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val sessionManager = activity.sessionManager
        val onBack: () -> Unit = { navController.popBackStack() }
        // The clicked id is put into the route path, so id 7 navigates to organization_details/7.
        val onOrganizationClick: (Int) -> Unit = { orgId -> navController.navigate("organization_details/$orgId") }
            
        ActiveOrganizationScreen(sessionManager, onBack, onOrganizationClick)
    }
}
