/*
 * Holds the body for changing a dog event; every field is optional and defaults to null.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings null fields are not written, so the JSON carries only the fields
 * that were set.
 */
data class DogEventUpdateRequest(
    @SerializedName("event_type") val eventType: String? = null,
    @SerializedName("event_date") val eventDate: String? = null,
    val description: String? = null,
    @SerializedName("reminder_enabled") val reminderEnabled: Boolean? = null,
    @SerializedName("reminder_days") val reminderDays: Int? = null,
    @SerializedName("is_recurring") val isRecurring: Boolean? = null,
    @SerializedName("recurring_months") val recurringMonths: Int? = null
)
