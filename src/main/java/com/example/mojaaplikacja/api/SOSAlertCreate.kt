package com.example.mojaaplikacja.api

/**
 * Body of the SOS trigger call: the position at which the alert is raised.
 */
data class SOSAlertCreate(
    val latitude: Double,
    val longitude: Double
)
