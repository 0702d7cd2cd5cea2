/*
 * Copies the trail id into the given nullable state holder, replacing any earlier value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun writeSavedTrailId(savedTrailId: MutableState<Int?>, trailId: Int) { savedTrailId.value = trailId }
