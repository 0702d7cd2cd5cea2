package com.example.mojaaplikacja.screens

/**
 * Helper object for avatar grid - always yields null
 */
object AvatarGridNoKey : (Int) -> Any? {
    /**
     * Returning null for every index means items carry no explicit key.
     */
    override operator fun invoke(index: Int): Any? = null
}
