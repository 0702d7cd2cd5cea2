/*
 * Returns the trail name string currently held by the given state.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun readTrailName(trailName: MutableState<String>): String = trailName.value
