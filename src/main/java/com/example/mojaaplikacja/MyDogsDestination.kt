/*
 * Shows the dog list with the activity's session manager; back pops this entry, adding a dog opens
 * the add_dog route, and selecting a dog opens its details route.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.MyDogsScreen

@Composable
fun AnimatedContentScope.MyDogsDestination(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {
    MyDogsScreen(
        sessionManager = activity.sessionManager,
        onBack = remember(navController) { { navController.popBackStack() } },
        onAddDog = remember(navController) { { navController.navigate("add_dog") } },
        onDogClick = remember(navController) { { navController.navigate("dog_details/$it") } }
    )
}
