/*
 * Carries a single error message text in its detail field.
 */
package com.example.mojaaplikacja.api

data class ErrorResponse(
    val detail: String
)
