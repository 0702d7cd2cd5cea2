/*
 * Renders DogDatesCard as a lazy-list item from a shared, mutable dog state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.DogResponse

internal class DogDatesCardItem(
    private val dog: MutableState<DogResponse?>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
    // Throws if the dog is still null.
    DogDatesCard(dog = dog.value!!)
}
}
