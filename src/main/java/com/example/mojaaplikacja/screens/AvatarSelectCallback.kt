/*
 * Click handler that passes its fixed avatarId to onAvatarSelected.
 */
package com.example.mojaaplikacja.screens

class AvatarSelectCallback(
    private val onAvatarSelected: (Int) -> Unit,
    private val avatarId: Int
) : () -> Unit {
    override fun invoke() {
        onAvatarSelected(avatarId)
    }
}
