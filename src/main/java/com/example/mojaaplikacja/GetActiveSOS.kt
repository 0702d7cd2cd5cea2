package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SOSAlert

fun getActiveSOS(activeSOS: MutableState<SOSAlert?>): SOSAlert? = activeSOS.value
