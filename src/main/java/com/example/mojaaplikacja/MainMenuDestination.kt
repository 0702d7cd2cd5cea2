/*
 * Builds the main menu's callbacks: the two tracking choices record the picked tracking route in
 * the activity's private preferences before navigating there, other entries push their routes, and
 * logout ends the session and replaces the menu with the login screen.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
fun AnimatedContentScope.MainMenuDestination(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {
    val onTracking = remember(activity, navController) {
        {
            // The stored value equals the route opened next, and apply() saves it without blocking
            // the click.
            activity.getSharedPreferences(activity.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(activity.PREF_ACTIVE_TRACKING_SCREEN, "tracking").apply()
            navController.navigate("tracking")
        }
    }
    val onTrackingGoogle = remember(activity, navController) {
        {
            activity.getSharedPreferences(activity.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(activity.PREF_ACTIVE_TRACKING_SCREEN, "tracking_google").apply()
            navController.navigate("tracking_google")
        }
    }
    MainMenuScreen(
        sessionManager = activity.sessionManager,
        onTracking = onTracking,
        onTrackingGoogle = onTrackingGoogle,
        onWorkJournal = remember(navController) { { navController.navigate("dog_work_journal") } },
        onMapOptions = remember(navController) { { navController.navigate("map_options") } },
        onLogout = remember(activity, navController) {
            {
                activity.sessionManager.logout()
                // Pops the stack down to and including "menu" before adding login, so the menu is
                // not left beneath it.
                navController.navigate("login") {
                    popUpTo("menu") { inclusive = true }
                }
            }
        }
    )
}
