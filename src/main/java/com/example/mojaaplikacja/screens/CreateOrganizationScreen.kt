/*
 * Keeps the entered name in local state and hands OrganizationFormScreen a submit block. That
 * block receives a token, creates the organization from the trimmed name, and returns null after
 * calling onCreated on success, or an error text otherwise.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson

@Composable
fun CreateOrganizationScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onCreated: (Int, String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    OrganizationFormScreen(
        sessionManager, onBack,
        title = "Nowa organizacja",
        label = "Nazwa organizacji",
        value = name,
        onValueChange = { name = it },
        keyboardType = KeyboardType.Text,
        enabled = name.isNotBlank(),
        buttonText = "Utwórz",
        messageColor = MaterialTheme.colorScheme.error
    ) { token ->
        val response = ApiClient.service.createOrganization(token, OrganizationCreateRequest(name.trim()))
        val org = response.body()
        // Success needs both a 2xx status and a body; a 2xx response with no body takes the error
        // path.
        if (response.isSuccessful && org != null) {
            onCreated(org.id, org.name)
            null
        } else {
            try {
                // Reads the "detail" field of the server's error body. With no error body,
                // fromJson gets null and returns null, the .detail access throws, and the catch
                // supplies the default message.
                Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
            } catch (e: Exception) {
                "Błąd tworzenia organizacji"
            }
        }
    }
}
