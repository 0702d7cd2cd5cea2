/*
 * Returns the current emergency-contact list held in the given requests state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.EmergencyContact

fun getRequests(requests: MutableState<List<EmergencyContact>>): List<EmergencyContact> {
    return requests.value
}
