/*
 * Extension setter: writes the Boolean straight into this state's value.
 */
package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState

fun MutableState<Boolean>.writeShowResolveSosDialog(shown: Boolean) { value = shown }
