/*
 * When invoked, records a dog as active in the session and in the shared UI state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState

import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager

class SetActiveDogAction(
    private val sessionManager: SessionManager,
    private val dog: DogListItem,
    private val activeDogId: MutableState<Int?>
) : () -> Unit {

    override fun invoke() {
        sessionManager.setActiveDog(dog.id, dog.name, dog.avatarId)
        // Cards that read activeDogId recompose with the new active dog.
        activeDogId.value = dog.id
    }
}
