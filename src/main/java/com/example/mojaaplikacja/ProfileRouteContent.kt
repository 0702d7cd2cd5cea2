/*
 * Shows the profile route. Logout clears the whole back stack and opens login, and back pops only
 * the profile entry.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.ProfileScreen

@Composable
internal fun AnimatedContentScope.ProfileRouteContent(
    activity: MainActivity,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    ProfileScreen(
        sessionManager = activity.sessionManager,
        onLogout = {
            navController.navigate("login") {
                // popUpTo(0) with inclusive removes every back stack entry before login is pushed,
                // so back cannot return here.
                popUpTo(0) { inclusive = true }
            }
        },
        onBack = {
            navController.popBackStack()
        }
    )
}
