/*
 * Renders EmergencyContactsScreen for a navigation destination, handing it the activity's session
 * manager and a back callback that pops the current entry.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.EmergencyContactsScreen

internal class EmergencyContactsRoute(private val activity: MainActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The session manager is fetched from the activity on every composition rather than stored
        // in this class.
        val sessionManager = activity.sessionManager
        val onBack: () -> Unit = { navController.popBackStack() }
        EmergencyContactsScreen(sessionManager, onBack)
    }
}
