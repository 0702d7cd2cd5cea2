/*
 * Renders the dog at one list position as a card, marking it active when its id equals the shared
 * active id.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager

@Composable
fun LazyItemScope.DogItemContent(
    index: Int,
    items: List<DogListItem>,
    onDogClick: (Int) -> Unit,
    sessionManager: SessionManager,
    activeDogId: MutableState<Int?>
) {
    val item = items[index]
    // Reading activeDogId.value here makes this item recompose whenever another card's star
    // changes the active dog.
    val isActive = item.id == activeDogId.value
    // Both callbacks are remembered per handler and item, so the card keeps the same instances
    // until one of those inputs changes.
    val onClick = remember(onDogClick, item) { DogClickCallback(onDogClick, item) }
    val onStarClick = remember(sessionManager, item) {
        SetActiveDogAction(sessionManager, item, activeDogId)
    }

    DogCard(
        dog = item,
        isActive = isActive,
        onClick = onClick,
        onStarClick = onStarClick
    )
}
