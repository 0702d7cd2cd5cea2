package com.example.mojaaplikacja.screens

// Default content type for the member list items
object NullContentType : Function1<Any?, Any?> {
    /**
     * Always null, so every member item shares one content type.
     */
    public override operator fun invoke(it: Any?): Any? {
        return null
    }
}
