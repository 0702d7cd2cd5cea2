/*
 * Turns a per-avatar content-type function into a lookup by index into items.
 */
package com.example.mojaaplikacja.screens

class AvatarItemsContentType(
    private val contentType: (AvatarOption) -> Any?,
    private val items: List<AvatarOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
