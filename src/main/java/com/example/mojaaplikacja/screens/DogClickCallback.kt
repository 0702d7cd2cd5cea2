/*
 * Wraps a click handler so that invoking it passes the bound dog's id.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.DogListItem

class DogClickCallback(
    private val onDogClick: (Int) -> Unit,
    private val dog: DogListItem
) : () -> Unit {

    override fun invoke() {
        onDogClick(dog.id)
    }
}
