package com.example.mojaaplikacja.api

/**
 * Body of the SOS location update call.
 */
data class SOSAlertUpdateLocation(
    val latitude: Double,
    val longitude: Double
)
