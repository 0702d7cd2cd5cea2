/*
 * Shows the add-dog screen with the activity's session manager; both leaving and a finished save
 * pop this entry, returning to the screen that opened it.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.AddDogScreen

@Composable
fun AnimatedContentScope.AddDogDestination(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {
    AddDogScreen(
        sessionManager = activity.sessionManager,
        onBack = remember(navController) { { navController.popBackStack() } },
        onSaved = remember(navController) { { navController.popBackStack() } }
    )
}
