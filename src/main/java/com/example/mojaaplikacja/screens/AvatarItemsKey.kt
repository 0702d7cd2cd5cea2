/*
 * Maps a grid index to the key of the avatar at items[index].
 */
package com.example.mojaaplikacja.screens

class AvatarItemsKey(
    private val key: (AvatarOption) -> Any?,
    private val items: List<AvatarOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
