/*
 * Renders JoinOrganizationScreen for a navigation destination, giving it the activity's session
 * manager and a callback that pops the current entry.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.JoinOrganizationScreen

internal class JoinOrganizationRoute(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val sessionManager = activity.sessionManager
        // popBackStack returns a Boolean that is discarded here, which lets the lambda match the
        // () -> Unit type.
        val onBack: () -> Unit = { navController.popBackStack() }
        JoinOrganizationScreen(sessionManager, onBack)
    }
}
