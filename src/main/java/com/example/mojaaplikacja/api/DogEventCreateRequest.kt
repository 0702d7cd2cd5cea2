/*
 * Holds the body for creating a dog event; Gson writes each field under the snake_case key given
 * in its annotation.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Only type and date are required; by default the reminder is on with reminderDays 30 and the
 * event does not recur.
 */
data class DogEventCreateRequest(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_date") val eventDate: String,
    val description: String? = null,
    @SerializedName("reminder_enabled") val reminderEnabled: Boolean = true,
    @SerializedName("reminder_days") val reminderDays: Int = 30,
    @SerializedName("is_recurring") val isRecurring: Boolean = false,
    @SerializedName("recurring_months") val recurringMonths: Int? = null
)
