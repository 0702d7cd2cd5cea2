/*
 * Maps an index to the key of that item; an out-of-range index throws.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.TrailListItem

class ItemKeyLookup(
    private val key: (TrailListItem) -> Any,
    private val items: List<TrailListItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
