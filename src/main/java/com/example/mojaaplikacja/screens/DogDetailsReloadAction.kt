/*
 * Suspending action that reloads a dog's details through loadDogDetails and writes the outcome
 * into screen state that is shared by reference with the caller.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

internal class DogDetailsReloadAction(
    private val sessionManager: SessionManager,
    private val dogId: Int,
    private val dog: MutableState<DogResponse?>,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
    loadDogDetails(
        sessionManager = sessionManager,
        dogId = dogId,
        onResult = { loadedDog, error ->
            dog.value = loadedDog
            errorMessage.value = error
            isLoading.value = false
        }
    )
}
}
