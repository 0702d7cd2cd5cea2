/*
 * Builds the top bar with a fixed title and the logout icon as its sole action, handing it the
 * shared dialog flag.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * TopAppBar carries the Material 3 experimental marker, so this opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainMenuTopBar(showLogoutDialog: MutableState<Boolean>) {
    TopAppBar(
        title = { Text("GroupTracker") },
        actions = { MainMenuIconButton(showLogoutDialog) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary
        )
    )
}
