package com.example.mojaaplikacja.screens

/**
 * Maps a list index to its item's content type; an out-of-range index throws.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
