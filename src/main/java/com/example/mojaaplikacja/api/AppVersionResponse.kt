/*
 * Gson fills this from the version reply, mapping apk_url to apkUrl.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class AppVersionResponse(
    val version: String,
    @SerializedName("apk_url")
    val apkUrl: String
)
