/*
 * Returns the current text held in the given error state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

fun getErrorMessage(errorMessage: MutableState<String>): String {
    return errorMessage.value
}
