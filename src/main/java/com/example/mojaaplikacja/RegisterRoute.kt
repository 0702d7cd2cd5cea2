/*
 * Renders RegisterScreen for a navigation destination; it needs only the NavHostController, not
 * the activity.
 */
package com.example.mojaaplikacja

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.RegisterScreen

internal class RegisterRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onLogin: () -> Unit = {
            navController.navigate("login") {
                // Going to login removes register from the back stack (inclusive), so pressing
                // back on the login screen does not return to registration.
                popUpTo("register") { inclusive = true }
            }
        }
        val onBack: () -> Unit = { navController.popBackStack() }
        RegisterScreen(onLogin, onBack)
    }
}
