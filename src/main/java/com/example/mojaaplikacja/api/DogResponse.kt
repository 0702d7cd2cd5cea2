package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Odpowiedź: dane psa wraz z listą egzaminów.
 */
data class DogResponse(
    val id: Int,
    val name: String,
    val gender: String,

    @SerializedName("avatar_id")
    val avatarId: Int,

    @SerializedName("birth_date")
    val birthDate: String?,

    @SerializedName("chip_number")
    val chipNumber: String?,

    @SerializedName("vaccination_expiry")
    val vaccinationExpiry: String?,

    val exams: List<DogExam>,

    @SerializedName("created_at")
    val createdAt: String
)
