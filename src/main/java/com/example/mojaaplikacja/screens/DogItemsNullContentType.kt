/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.example.mojaaplikacja.screens

object DogItemsNullContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? =
        null
}
