/*
 * Renders a text button labelled "Anuluj" whose click passes the resolve-dialog state and false to
 * setResolveDialogShown.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ResolveDialogCancelButton(showResolveSOSDialog: MutableState<Boolean>) {
    TextButton(onClick = { setResolveDialogShown(showResolveSOSDialog, false) }) {
        Text("Anuluj")
    }
}
