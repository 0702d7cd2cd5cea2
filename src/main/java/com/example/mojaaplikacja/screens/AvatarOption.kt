package com.example.mojaaplikacja.screens

/** Jeden awatar do wyboru w siatce (id 1-15). */
data class AvatarOption(val id: Int)
