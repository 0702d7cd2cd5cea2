package com.example.mojaaplikacja.api

/**
 * Body of the login call.
 */
data class LoginRequest(
    val email: String,
    val password: String
)
