/*
 * Shows a long toast saying the trail could not be saved on the server but was saved locally.
 */
package com.example.mojaaplikacja

import android.widget.Toast

class TrailSaveFailureToast(private val activity: MainActivity) {
    operator fun invoke() {
        Toast.makeText(
            activity,
            "Nie udało się zapisać trasy na serwerze. Zapisano lokalnie.",
            Toast.LENGTH_LONG
        ).show()
    }
}
