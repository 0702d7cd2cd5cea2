package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Żądanie tworzenia nowego egzaminu.
 */
data class DogExamCreateRequest(
    val name: String,

    @SerializedName("exam_date")
    val examDate: String? = null // opcjonalny
)
