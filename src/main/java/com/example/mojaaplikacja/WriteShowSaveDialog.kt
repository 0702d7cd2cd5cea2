/*
 * Writes the Boolean into the given state holder, replacing its earlier value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun writeShowSaveDialog(showSaveDialog: MutableState<Boolean>, show: Boolean) { showSaveDialog.value = show }
