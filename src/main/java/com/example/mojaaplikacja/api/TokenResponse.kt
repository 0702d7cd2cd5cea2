/*
 * Maps the access_token and token_type JSON keys onto camelCase properties with Gson.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String
)
