package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Żądanie aktualizacji danych psa (bez egzaminów).
 */
data class DogUpdateRequest(
    val name: String,
    val gender: String,

    @SerializedName("avatar_id")
    val avatarId: Int,

    @SerializedName("birth_date")
    val birthDate: String? = null,

    @SerializedName("chip_number")
    val chipNumber: String? = null,

    @SerializedName("vaccination_expiry")
    val vaccinationExpiry: String? = null
)
