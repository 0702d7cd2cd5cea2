/*
 * Renders CreateOrganizationScreen for a navigation destination, passing the activity's session
 * manager with back and creation callbacks.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.CreateOrganizationScreen

internal class CreateOrganizationRoute(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val sessionManager = activity.sessionManager
        val onBack: () -> Unit = { navController.popBackStack() }
        // On creation the new organization becomes the active one with role admin, then the stack
        // is popped up to and including organization_menu; if that route is not on the stack,
        // nothing is popped.
        val onCreated: (Int, String) -> Unit = { orgId, orgName ->
            activity.sessionManager.setActiveOrganization(orgId, orgName, "admin")
            navController.popBackStack("organization_menu", true)
        }
        CreateOrganizationScreen(sessionManager, onBack, onCreated)
    }
}
