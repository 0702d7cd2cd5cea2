/*
 * Turns a per-item content-type function into an index lookup; an index outside items throws.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.TrailListItem

class ItemContentTypeLookup(
    private val contentType: (TrailListItem) -> Any?,
    private val items: List<TrailListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
