/*
 * A text button that closes the send-SOS dialog by setting its flag to false; its click lambda is
 * remembered without keys, so it keeps the first state holder captured.
 */
package com.example.mojaaplikacja

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SosDismissButton(
    private val showSOSDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val onClick: () -> Unit = remember {
            { showSOSDialog.writeShowSosDialog(false) }
        }
        TextButton(onClick = onClick) { sosDismissLabel() }
    }
}
