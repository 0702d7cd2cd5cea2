/*
 * Loads the dogs through loadDogs and copies the list and message it reports into the screen's
 * state.
 */
package com.example.mojaaplikacja.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager

private suspend fun loadDogsForScreen(
    context: Context,
    sessionManager: SessionManager,
    dogs: MutableState<List<DogListItem>>,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    loadDogs(context, sessionManager) { list, message ->
        dogs.value = list
        errorMessage.value = message
        // isLoading becomes false only when loadDogs invokes this callback.
        isLoading.value = false
    }
}
