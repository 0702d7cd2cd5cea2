/*
 * Pairs a text message with a flag saying whether the operation succeeded.
 */
package com.example.mojaaplikacja.api

/**
 * Both fields have defaults, so an empty message and true are used when omitted.
 */
data class MessageResponse(
    val message: String = "",
    val success: Boolean = true
)
