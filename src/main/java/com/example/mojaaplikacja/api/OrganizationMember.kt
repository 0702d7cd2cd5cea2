/*
 * One organization membership, with its own id, the user's id, name, email, role and join time.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class OrganizationMember(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val imie: String,
    val nazwisko: String,
    val email: String,
    val role: String,
    @SerializedName("joined_at") val joinedAt: String
)
