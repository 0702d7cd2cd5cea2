/*
 * The SOS button reads activeSOS on every click and every recomposition. Its colour and label
 * change on the first recomposition after an alert is set or cleared: one colour is used while an
 * alert is active and another while none is. Clicking only raises a dialog flag, so all real
 * sending and resolving happens in the dialogs.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.SOSAlert

/**
 * The map's SOS button: opens the send dialog without an active alert, the resolve dialog with one.
 */
@Composable
fun SosButton(
    activeSOS: MutableState<SOSAlert?>,
    showSOSDialog: MutableState<Boolean>,
    showResolveSOSDialog: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    // Zero content padding gives the whole button area to the status label.
    Button(
        onClick = {
            if (getActiveSOS(activeSOS) == null) showSOSDialog.writeShowSosDialog(true)
            else showResolveSOSDialog.writeShowResolveSosDialog(true)
        },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(if (activeSOS.value != null) Color(0xFFFF9800) else Color(0xFFFF3B30)),
        contentPadding = PaddingValues(0.dp)
    ) {
        // SosStatusLabel gets the state holder itself rather than its value, so it reads the
        // current alert at composition.
        SosStatusLabel(activeSOS).Content()
    }
}
