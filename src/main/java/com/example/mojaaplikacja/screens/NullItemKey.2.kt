package com.example.mojaaplikacja.screens

// Default content type for the request list items
object NullRequestContentType : Function1<Any?, Any?> {
    /**
     * Always null, so every item shares the same content type.
     */
    public override operator fun invoke(it: Any?): Any? {
        return null
    }
}
