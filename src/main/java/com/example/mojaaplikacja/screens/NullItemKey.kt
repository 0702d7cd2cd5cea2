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

// Default content type for the request list items
object NullRequestContentType : Function1<Any?, Any?> {
    /**
     * Always null, so every item shares the same content type.
     */
    public override operator fun invoke(it: Any?): Any? {
        return null
    }
}
