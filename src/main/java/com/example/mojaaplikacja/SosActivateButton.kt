package com.example.mojaaplikacja

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Red button that starts an SOS; the actual work happens in triggerSOSAlert, run in the caller's scope
 * so it can suspend without blocking the UI.
 */
@Composable
fun SosActivateButton(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    currentLocation: LocationPoint?,
    context: Context,
    activeSOS: MutableState<SOSAlert?>,
    showSOSDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            scope.launch {
                // currentLocation is the value captured at this composition, so a later location
                // update does not reach a click already in flight.
                triggerSOSAlert(
                    sessionManager,
                    currentLocation,
                    context,
                    activeSOS,
                    showSOSDialog
                )
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
    ) {
        Text("Aktywuj SOS", color = Color.White)
    }
}
