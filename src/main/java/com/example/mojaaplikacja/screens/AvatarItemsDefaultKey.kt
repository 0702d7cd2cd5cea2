/*
 * Key function that returns null for any item it is given.
 */
package com.example.mojaaplikacja.screens

object AvatarItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
