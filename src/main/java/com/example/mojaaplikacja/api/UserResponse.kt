/*
 * Holds one user record decoded from JSON with Gson, where @SerializedName maps snake_case keys to
 * camelCase properties and unannotated fields use their own names as keys.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * The three nullable fields may be null, and all timestamps stay unparsed strings.
 */
data class UserResponse(
    val id: Int,
    val email: String,
    val imie: String,
    val nazwisko: String,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("is_premium") val isPremium: Boolean,
    @SerializedName("is_verified") val isVerified: Boolean,
    @SerializedName("verification_days_left") val verificationDaysLeft: Int?,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("last_login") val lastLogin: String?
)
