/*
 * Row content for a save button that swaps its label for a white 24 dp spinner while the shared
 * isLoading state is true.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SaveButtonContent(
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    @Composable
    fun RowScope.invoke() {
        // Reading isLoading.value inside the composable makes it recompose whenever the submit
        // action changes the flag.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
        } else {
            Text("Zapisz", fontSize = 16.sp)
        }
    }
}
