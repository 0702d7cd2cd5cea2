/*
 * Hosts the tracking route in a full-size Scaffold and leaves all state and callbacks to
 * TrackingScreenContent.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun AnimatedContentScope.TrackingRouteContent(
    activity: MainActivity,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // The Scaffold supplies innerPadding, and TrackingScreenContent applies it as the map screen's
    // padding.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        content = { innerPadding -> TrackingScreenContent(activity, navController, innerPadding) }
    )
}
