package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun getTargetedTrail(targetedTrailForCentering: MutableState<SavedTrail?>): SavedTrail? = targetedTrailForCentering.value
