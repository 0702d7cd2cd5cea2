/*
 * Holds the old and new password, serialized under the old_password and new_password keys.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class PasswordChangeRequest(
    @SerializedName("old_password") val oldPassword: String,
    @SerializedName("new_password") val newPassword: String
)
