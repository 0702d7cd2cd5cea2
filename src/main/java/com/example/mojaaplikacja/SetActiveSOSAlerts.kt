/*
 * Replaces the whole held list of SOS alerts with the given one.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert

fun setActiveSOSAlerts(activeSOSAlerts: MutableState<List<SOSAlert>>, alerts: List<SOSAlert>) { activeSOSAlerts.value = alerts }
