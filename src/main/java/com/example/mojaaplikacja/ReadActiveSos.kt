/*
 * Returns the alert held in this state, or null when none.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert

fun MutableState<SOSAlert?>.readActiveSos(): SOSAlert? = value
