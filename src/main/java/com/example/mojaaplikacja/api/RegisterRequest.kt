/*
 * Holds the four string fields of a registration request body.
 */
package com.example.mojaaplikacja.api

data class RegisterRequest(
    val email: String,
    val password: String,
    val imie: String,
    val nazwisko: String
)
