/*
 * Shows a long toast with the exception's class name and its message, or fallback text when the
 * message is null.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast

fun showRatingError(context: Context, e: Exception) {
    Toast.makeText(context, "✗ ${e.javaClass.simpleName}: ${e.message ?: "brak opisu"}", Toast.LENGTH_LONG).show()
}
