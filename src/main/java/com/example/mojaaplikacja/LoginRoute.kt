package com.example.mojaaplikacja

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.mojaaplikacja.screens.LoginScreen

/**
 * Route body for "login": after a successful login the menu opens and login leaves the back stack.
 */
@Composable
internal fun LoginRoute(activity: MainActivity, navController: NavHostController) {
    LoginScreen(
        sessionManager = activity.sessionManager,
        onLoginSuccess = {
            // popUpTo(0) clears every entry, including a second login left by register, so Back
            // from the menu cannot reopen login.
            navController.navigate("menu") {
                popUpTo(0) { inclusive = true }
            }
        },
        onRegister = { navController.navigate("register") }
    )
}
