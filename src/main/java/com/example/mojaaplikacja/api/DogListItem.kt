package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

/**
 * Podstawowe dane psa do listy.
 */
data class DogListItem(
    val id: Int,
    val name: String,
    val gender: String,

    @SerializedName("avatar_id")
    val avatarId: Int
)
