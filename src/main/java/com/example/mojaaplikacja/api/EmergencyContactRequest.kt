/*
 * Request body with a single email, serialized by Gson under the JSON key contact_email.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class EmergencyContactRequest(@SerializedName("contact_email") val contactEmail: String)
