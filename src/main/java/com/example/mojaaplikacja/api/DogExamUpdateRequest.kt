package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Żądanie edycji istniejącego egzaminu.
 */
data class DogExamUpdateRequest(
    val name: String,

    @SerializedName("exam_date")
    val examDate: String? = null // opcjonalny
)
