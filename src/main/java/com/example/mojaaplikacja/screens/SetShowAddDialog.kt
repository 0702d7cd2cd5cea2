/*
 * Sets the Boolean state; composables that read it recompose.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

fun setShowAddDialog(showAddDialog: MutableState<Boolean>, value: Boolean) {
    showAddDialog.value = value
}
