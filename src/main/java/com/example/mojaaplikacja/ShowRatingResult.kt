/*
 * Reports a rating reply in a toast.
 */
package com.example.mojaaplikacja

import android.content.Context
import android.widget.Toast

import com.example.mojaaplikacja.api.MessageResponse

import retrofit2.Response

fun showRatingResult(response: Response<MessageResponse>, context: Context) {
    // A 2xx status gets a short success note, and any other status gets a long note with the HTTP
    // code and status message.
    if (response.isSuccessful) {
        Toast.makeText(context, "✓ Ocena zapisana!", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "✗ HTTP ${response.code()}: ${response.message()}", Toast.LENGTH_LONG).show()
    }
}
