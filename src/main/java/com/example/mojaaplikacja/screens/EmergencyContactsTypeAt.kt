/*
 * Turns a per-contact content-type function into a lookup by index into the given contact list.
 */
package com.example.mojaaplikacja.screens

import com.example.mojaaplikacja.api.EmergencyContact

class EmergencyContactsTypeAt(
    private val contentType: (EmergencyContact) -> Any?,
    private val items: List<EmergencyContact>
) : (Int) -> Any? {

    override fun invoke(index: Int) =
        contentType(items[index])
}
