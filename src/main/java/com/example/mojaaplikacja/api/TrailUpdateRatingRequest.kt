/*
 * Holds a trail rating and notes; either one may be null.
 */
package com.example.mojaaplikacja.api

data class TrailUpdateRatingRequest(
    val rating: Int?,
    val notes: String?
)
