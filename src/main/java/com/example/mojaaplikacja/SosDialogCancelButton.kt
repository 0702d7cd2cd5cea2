/*
 * Renders a text button labelled "Anuluj" whose click passes the SOS dialog state and false to
 * setSosDialogShown.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun SosDialogCancelButton(showSOSDialog: MutableState<Boolean>) {
    TextButton(onClick = { setSosDialogShown(showSOSDialog, false) }) {
        Text("Anuluj")
    }
}
