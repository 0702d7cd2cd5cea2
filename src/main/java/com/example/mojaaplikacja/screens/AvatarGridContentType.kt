package com.example.mojaaplikacja.screens

/**
 * Helper class for content type of grid items
 */
class AvatarGridContentType(private val contentType: (Int) -> Any?, private val items: List<Int>) : (Int) -> Any? {
    /**
     * Content type is resolved from the avatar ID at that index.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
