/*
 * Writes the resolve-SOS dialog's visibility flag to the given value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun setResolveDialogShown(showResolveSOSDialog: MutableState<Boolean>, shown: Boolean) { showResolveSOSDialog.value = shown }
