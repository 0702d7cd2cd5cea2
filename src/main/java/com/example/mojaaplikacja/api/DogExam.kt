package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * API Models dla Dog Exams - Egzaminy
 */

data class DogExam(
    val id: Int,
    val name: String,
    @SerializedName("exam_date") val examDate: String?,
    @SerializedName("created_at") val createdAt: String
)
