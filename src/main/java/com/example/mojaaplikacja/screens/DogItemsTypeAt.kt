/*
 * Turns a per-dog content-type function into a lookup by index into the given list.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.DogListItem

class DogItemsTypeAt(
    private val contentType: (DogListItem) -> Any?,
    private val items: List<DogListItem>
) : (Int) -> Any? {

    override fun invoke(index: Int) =
        contentType(items[index])
}
