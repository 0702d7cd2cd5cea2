/*
 * Renders the emergency contact at one list position as a card whose action removes it, using the
 * screen's shared error, loading, contact and request states.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager

import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.EmergencyContactItemContent(
    index: Int,
    items: List<EmergencyContact>,
    coroutineScope: CoroutineScope,
    sessionManager: SessionManager,
    errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>,
    contacts: MutableState<List<EmergencyContact>>,
    requests: MutableState<List<EmergencyContact>>
) {

    val contact = items[index]
    // The action is remembered per scope, session manager and contact. The state holders are not
    // keys, so a different holder passed in later would not reach the action already remembered.
    val action = remember(coroutineScope, sessionManager, contact) {
        RemoveContactAction(
            coroutineScope,
            sessionManager,
            contact,
            errorMessage,
            isLoading,
            contacts,
            requests
        )
    }

    ContactCard(contact, action)
}
