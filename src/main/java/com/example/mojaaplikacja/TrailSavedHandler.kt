/*
 * Confirms a saved trail with a short toast, then passes its id to the optional success callback.
 */
package com.example.mojaaplikacja

import android.widget.Toast

class TrailSavedHandler(
    private val activity: MainActivity,
    private val onSuccess: ((trailId: Int) -> Unit)?,
    private val trailId: Int,
) {
    operator fun invoke(): Unit? {
        Toast.makeText(activity, "Trasa zapisana!", Toast.LENGTH_SHORT).show()
        // Returns null when no callback was given.
        return onSuccess?.invoke(trailId)
    }
}
