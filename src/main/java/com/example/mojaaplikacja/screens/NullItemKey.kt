package com.example.mojaaplikacja.screens

// Default key selector: no explicit key for any item.
object NullItemKey : (Any?) -> Any? {
    /**
     * Returning null means the list falls back to position-based keys.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
