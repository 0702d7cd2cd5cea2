package com.example.mojaaplikacja.screens

/**
 * Helper class for stable key of grid items
 */
class AvatarGridKey(private val key: (Int) -> Any, private val items: List<Int>) : (Int) -> Any {
    /**
     * Maps the grid index to the avatar ID first, so keys follow the ID rather than its position.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
