/*
 * Shows a long error toast for the case where no bearer token is available.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast

fun showTokenMissing(context: Context) {
    Toast.makeText(context, "✗ Token lub trailId = null", Toast.LENGTH_LONG).show()
}
