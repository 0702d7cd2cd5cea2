/*
 * Writes the Boolean into the given state holder, replacing its earlier value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun writeShowRatingDialog(showRatingDialog: MutableState<Boolean>, show: Boolean) { showRatingDialog.value = show }
