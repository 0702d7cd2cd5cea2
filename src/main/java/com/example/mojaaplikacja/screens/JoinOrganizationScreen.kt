/*
 * Join screen: it keeps the typed organization id as local state and hands the shared one-field
 * form a submit lambda that sends the join request and turns the response into the message to
 * show.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson

@Composable
fun JoinOrganizationScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    var orgIdText by remember { mutableStateOf("") }
    // Non-digits are dropped as typed, and the button is enabled only when the text parses as an
    // Int; for example "" or "99999999999" (beyond Int range) give null from toIntOrNull and keep
    // the button disabled.
    OrganizationFormScreen(
        sessionManager, onBack,
        title = "Dołącz do organizacji",
        label = "ID organizacji",
        value = orgIdText,
        onValueChange = { orgIdText = it.filter { c -> c.isDigit() } },
        keyboardType = KeyboardType.Number,
        enabled = orgIdText.toIntOrNull() != null,
        buttonText = "Wyślij prośbę",
        messageColor = Color.Unspecified
    ) { token ->
        val response = ApiClient.service.requestJoinOrganization(token, orgIdText.toInt())
        if (response.isSuccessful) {
            // A success body without a message yields null, and the form then shows no message.
            response.body()?.message
        } else {
            try {
                // With no error body, Gson returns null and reading detail throws, so the catch
                // gives the fixed text; a body whose detail is null returns null and shows
                // nothing.
                Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
            } catch (e: Exception) {
                "Błąd wysyłania prośby"
            }
        }
    }
}
