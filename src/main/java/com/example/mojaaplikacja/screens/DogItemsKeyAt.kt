/*
 * Turns a per-dog key function into a lookup by index into a fixed list.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.DogListItem

class DogItemsKeyAt(
    private val key: (DogListItem) -> Any,
    private val items: List<DogListItem>
) : (Int) -> Any {

    /**
     * An index outside the list throws, as the list's own indexing does.
     */
    override fun invoke(index: Int) =
        key(items[index])
}
