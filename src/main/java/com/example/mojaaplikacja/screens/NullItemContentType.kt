package com.example.mojaaplikacja.screens

// Default content type selector: no explicit content type for any item.
object NullItemContentType : (Any?) -> Any? {
    /**
     * Returning null gives every item the same untyped content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
