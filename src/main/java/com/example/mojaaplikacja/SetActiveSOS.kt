/*
 * Replaces the held SOS alert; passing null clears it.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert

fun setActiveSOS(activeSOS: MutableState<SOSAlert?>, alert: SOSAlert?) { activeSOS.value = alert }
