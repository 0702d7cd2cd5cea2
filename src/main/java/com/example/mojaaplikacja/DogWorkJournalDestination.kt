/*
 * Shows the dog work journal with the activity's session manager; its back action pops this entry,
 * returning to the screen below it on the stack.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.DogWorkJournalScreen

@Composable
fun AnimatedContentScope.DogWorkJournalDestination(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {
    DogWorkJournalScreen(
        sessionManager = activity.sessionManager,
        onBack = remember(navController) { { navController.popBackStack() } }
    )
}
