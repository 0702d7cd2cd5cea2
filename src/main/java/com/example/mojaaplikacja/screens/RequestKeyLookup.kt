package com.example.mojaaplikacja.screens

// Maps an item index to the key of the request at that index
class RequestKeyLookup(private val key: Function1<Any?, Any>, private val items: List<*>) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    public override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
