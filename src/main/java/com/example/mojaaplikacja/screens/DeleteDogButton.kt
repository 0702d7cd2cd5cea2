/*
 * Shows a delete button that removes a dog through the API from a coroutine on the given scope. It
 * shares state with its caller: isDeleting disables the button while a request runs, errorMessage
 * receives failures, and showDeleteDialog is cleared once the attempt ends.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DeleteDogButton(
    scope: CoroutineScope,
    sessionManager: SessionManager,
    dogId: Int,
    onDogDeleted: () -> Unit,
    isDeleting: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    showDeleteDialog: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            scope.launch {
                isDeleting.value = true
                sessionManager.getBearerToken()?.let { authHeader ->
                    try {
                        val response = ApiClient.service.deleteDog(authHeader, dogId)
                        if (response.isSuccessful) {
                            // Only a successful response reaches the caller's callback.
                            onDogDeleted()
                        } else {
                            errorMessage.value = "Błąd usuwania psa"
                        }
                    } catch (e: Exception) {
                        errorMessage.value = "Błąd połączenia"
                    }
                }
                // Reset in every outcome, including a missing token, so the button becomes usable
                // again and the dialog closes.
                isDeleting.value = false
                showDeleteDialog.value = false
            }
        },
        enabled = !isDeleting.value
    ) {
        Text("Usuń")
    }
}
