/*
 * Copies the text into the given String state holder, replacing the old text.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun writeTrailName(trailName: MutableState<String>, name: String) { trailName.value = name }
