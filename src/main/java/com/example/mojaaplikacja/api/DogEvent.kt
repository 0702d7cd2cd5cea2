package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * API Models dla Dog Events - Harmonogram wydarzeń
 */

data class DogEvent(
    val id: Int,
    @SerializedName("dog_id") val dogId: Int,
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_date") val eventDate: String,
    val description: String?,
    @SerializedName("reminder_enabled") val reminderEnabled: Boolean,
    @SerializedName("reminder_days") val reminderDays: Int,
    @SerializedName("is_recurring") val isRecurring: Boolean,
    @SerializedName("recurring_months") val recurringMonths: Int?,
    @SerializedName("is_completed") val isCompleted: Boolean,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
