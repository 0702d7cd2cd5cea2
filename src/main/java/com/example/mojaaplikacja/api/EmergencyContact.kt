package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

// ✅ Kontakt alarmowy
data class EmergencyContact(
    val id: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("contact_user_id")
    val contactUserId: Int,
    @SerializedName("contact_email")
    val contactEmail: String,
    @SerializedName("contact_imie")
    val contactImie: String,
    @SerializedName("contact_nazwisko")
    val contactNazwisko: String,
    val status: String,
    @SerializedName("created_at")
    val createdAt: String
)
