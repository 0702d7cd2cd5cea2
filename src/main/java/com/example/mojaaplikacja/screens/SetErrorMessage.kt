/*
 * Assigns text to the state; RemoveContact stores success messages here too.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

fun setErrorMessage(errorMessage: MutableState<String>, text: String) {
    errorMessage.value = text
}
