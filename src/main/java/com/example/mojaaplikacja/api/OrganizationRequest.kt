/*
 * One organization request by a user, with its own id, the user's id, name, email, status and
 * creation time.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class OrganizationRequest(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val imie: String,
    val nazwisko: String,
    val email: String,
    val status: String,
    @SerializedName("created_at") val createdAt: String
)
