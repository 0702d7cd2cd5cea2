/*
 * Builds the app's root Compose screen by choosing a start route, showing a GPX import result
 * dialog while the activity holds a message, and registering every navigation route. The start
 * route is "login" when the session manager has no token. When the location service is running, it
 * is the tracking screen saved in shared preferences, falling back to "tracking". Otherwise it is
 * "menu". Every destination receives the same activity and nav controller, so screens share
 * activity state and move between each other through this one controller.
 */
package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/** Treść NavHost (dialog z importem GPX + nawigacja) dla [MainActivity.onCreate]. */
internal class NavHostContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        // The controller is remembered, so recompositions of this composable reuse the same back
        // stack instead of starting over.
        val navController = rememberNavController()
        // Determine start destination
        val startDestination = if (!activity.sessionManager.hasToken()) "login"
        else if (activity.isLocationServiceRunning()) {
            // Restore to whatever tracking screen was active
            activity.getSharedPreferences(activity.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(activity.PREF_ACTIVE_TRACKING_SCREEN, "tracking") ?: "tracking"
        } else "menu"

        // Import GPX alert dialog
        val importMsg = activity.importedGpxMessage.value
        // Dismissing the dialog and pressing OK both set the message back to null, so the dialog
        // is no longer emitted once it is read as null again.
        if (importMsg != null) {
            AlertDialog(
                onDismissRequest = { activity.importedGpxMessage.value = null },
                confirmButton = {
                    androidx.compose.material3.TextButton(onClick = { activity.importedGpxMessage.value = null }) {
                        androidx.compose.material3.Text("OK")
                    }
                },
                title = { androidx.compose.material3.Text("Importowanie Trasy") },
                text = { androidx.compose.material3.Text(importMsg) }
            )
        }

        // Keyed on the activity and controller, the builder lambda is only rebuilt when one of
        // them changes, and stays the same object across other recompositions.
        val buildGraph: NavGraphBuilder.() -> Unit = remember(activity, navController) {
            {
                composable("login") {
                    LoginRoute(activity = activity, navController = navController)
                }
                composable("register") {
                    // The route object is invoked with this destination's content scope and its
                    // back stack entry.
                    RegisterRoute(navController = navController)(this, it)
                }
                composable("profile") {
                    ProfileRouteContent(activity = activity, navController = navController, backStackEntry = it)
                }
                composable("my_dogs") {
                    MyDogsDestination(it, activity = activity, navController = navController)
                }
                composable("add_dog") {
                    AddDogDestination(it, activity = activity, navController = navController)
                }
                // The back stack entry passed on carries the dogId path argument taken from the
                // route.
                composable("dog_details/{dogId}") {
                    DogDetailsDestination(it, activity = activity, navController = navController)
                }
                composable("dog_work_journal") {
                    DogWorkJournalDestination(it, activity = activity, navController = navController)
                }
                composable("menu") {
                    MainMenuDestination(it, activity = activity, navController = navController)
                }
                // The start route read from preferences must equal one of the route strings
                // registered here, such as "tracking" or "tracking_google".
                composable("tracking") {
                    TrackingNavContent(activity = activity, navController = navController)
                }
                composable("map_options") {
                    // with makes the new object the receiver, so its invoke runs inside this
                    // destination's scope with the back stack entry.
                    with(MapOptionsComposable(navController = navController)) { invoke(it) }
                }
                composable("trail_options") {
                    with(TrailOptionsComposable(activity = activity, navController = navController)) { invoke(it) }
                }
                composable("map_settings") {
                    with(MapSettingsComposable(activity = activity, navController = navController)) { invoke(it) }
                }
                composable("map_download") {
                    with(MapDownloadComposable(navController = navController)) { invoke(it) }
                }
                composable("organization_menu") {
                    with(OrganizationMenuComposable(activity = activity, navController = navController)) { invoke(it) }
                }
                composable("organization_create") {
                    CreateOrganizationRoute(activity = activity, navController = navController)(this, it)
                }
                composable("organization_join") {
                    JoinOrganizationRoute(activity = activity, navController = navController)(this, it)
                }
                composable("organization_active") {
                    ActiveOrganizationRoute(activity = activity, navController = navController)(this, it)
                }
                composable("organization_details/{orgId}") {
                    OrganizationDetailsRoute(activity = activity, navController = navController)(this, it)
                }
                composable("emergency_contacts") {
                    EmergencyContactsRoute(activity = activity, navController = navController)(this, it)
                }
                composable("tracking_google") {
                    TrackingRouteContent(activity = activity, navController = navController, backStackEntry = it)
                }
            }
        }

        // startDestination only sets where the graph begins. Later moves between screens go
        // through navController.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            builder = buildGraph
        )
    }
}
