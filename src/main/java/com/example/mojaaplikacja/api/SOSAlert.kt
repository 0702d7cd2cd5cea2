/*
 * Maps snake_case JSON keys onto camelCase properties through Gson's SerializedName, keeping
 * coordinates as doubles and timestamps as unparsed strings.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * resolvedAt is the only nullable property here.
 */
data class SOSAlert(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("user_email") val userEmail: String,
    @SerializedName("user_imie") val userImie: String,
    @SerializedName("user_nazwisko") val userNazwisko: String,
    val latitude: Double,
    val longitude: Double,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("resolved_at") val resolvedAt: String?,
    @SerializedName("last_updated_at") val lastUpdatedAt: String
)
