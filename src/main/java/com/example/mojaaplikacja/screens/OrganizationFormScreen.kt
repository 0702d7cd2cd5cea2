/*
 * Shared one-field organization form: the caller owns the field text and the enabled rule, while
 * this screen owns the loading flag and the message. A click clears the message, marks loading,
 * and in a coroutine fetches the bearer token and runs the caller's submit with it. Whatever text
 * comes back becomes the message shown above the button, as does a fixed text for a missing token
 * or an exception.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.launch

/**
 * Formularz organizacji z jednym polem (tworzenie, dołączanie): nagłówek, pole, komunikat i
 * przycisk. [submit] wysyła pole z tokenem i zwraca komunikat do pokazania (null: żaden).
 */
@Composable
internal fun OrganizationFormScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    title: String,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
    enabled: Boolean,
    buttonText: String,
    messageColor: Color,
    submit: suspend (token: String) -> String?
) {
    // Only these two states live here; the field value comes from the caller through value and
    // onValueChange.
    var isLoading by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // HEADER
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Powrót")
                }
                Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                label = { Text(label) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                modifier = Modifier.fillMaxWidth()
            )

            // The message is drawn in the caller's messageColor, whether it reports an error or a
            // success.
            message?.let { Text(it, color = messageColor) }

            // Loading is set and the message cleared before launch, so the button disables at once
            // and the old text disappears while waiting.
            Button(
                onClick = {
                    isLoading = true
                    message = null
                    scope.launch {
                        // The try is an expression. A null token gives the authorization text
                        // without calling submit; any exception gives the connection text;
                        // otherwise submit's result, null included, becomes the message.
                        message = try {
                            val token = sessionManager.getBearerToken()
                            if (token == null) "Brak autoryzacji" else submit(token)
                        } catch (e: Exception) {
                            "Brak połączenia z serwerem"
                        }
                        // Reached after either branch of the try, and re-enables the button if the
                        // caller's enabled is still true.
                        isLoading = false
                    }
                },
                enabled = enabled && !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text(buttonText) }
        }
    }
}
