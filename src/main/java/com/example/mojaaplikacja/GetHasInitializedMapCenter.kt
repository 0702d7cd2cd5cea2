package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun getHasInitializedMapCenter(hasInitializedMapCenter: MutableState<Boolean>): Boolean = hasInitializedMapCenter.value
