/*
 * Opens a platform alert with the trail limit title and the given error text, and returns the
 * dialog already shown.
 */
package com.example.mojaaplikacja

import android.app.AlertDialog

class TrailLimitDialog(
    private val activity: MainActivity,
    private val errorMessage: String,
) {
    operator fun invoke(): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle("Limit tras")
            .setMessage(errorMessage)
            .setPositiveButton("OK") { dialogInterface, _ -> dialogInterface.dismiss() }
            .show()
}
