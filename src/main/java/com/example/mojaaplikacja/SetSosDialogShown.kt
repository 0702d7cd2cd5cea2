/*
 * Writes the send-SOS dialog's visibility flag to the given value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun setSosDialogShown(showSOSDialog: MutableState<Boolean>, shown: Boolean) { showSOSDialog.value = shown }
