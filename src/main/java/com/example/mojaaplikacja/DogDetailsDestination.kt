/*
 * Reads the dog id from the route's arguments and shows that dog's details; closing the screen or
 * deleting the dog both go back to the previous screen.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.DogDetailsScreen

@Composable
fun AnimatedContentScope.DogDetailsDestination(
    backStackEntry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {
    // The argument arrives as a string; a missing or non-numeric value such as "abc" becomes 0
    // instead of throwing.
    val dogId = backStackEntry.arguments?.getString("dogId")?.toIntOrNull() ?: 0
    // onBack and onDeleted both pop one entry; each call removes another screen from the stack.
    DogDetailsScreen(
        sessionManager = activity.sessionManager,
        dogId = dogId,
        onBack = remember(navController) { { navController.popBackStack() } },
        onDeleted = remember(navController) { { navController.popBackStack() } }
    )
}
