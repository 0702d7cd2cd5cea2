/*
 * Returns the tracking mode string currently held by the given state.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun readTrackingMode(trackingMode: MutableState<String>): String = trackingMode.value
