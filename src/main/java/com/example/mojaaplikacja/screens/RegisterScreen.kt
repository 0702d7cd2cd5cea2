/*
 * Sign-up screen: four fields are kept as local state, all four must be non-blank, and a coroutine
 * then posts the registration. Failure puts the server's detail text, or a fixed text, in the
 * error line. Success stores the server's message, which opens a dialog whose only exit leads to
 * onLogin. isLoading disables the button and replaces its label with a spinner while the request
 * runs. No session data is saved here.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.RegisterRequest
import com.google.gson.Gson
import kotlinx.coroutines.launch

@Composable
fun RegisterScreen(
    onLogin: () -> Unit,
    onBack: () -> Unit
) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var imie by remember { mutableStateOf("") }
    var nazwisko by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // A null value hides the error line; each submit path either sets it or clears it.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // The server's message after a successful registration; OK in its dialog goes to login.
    var successMessage by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Nagłówek
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Text("Wstecz")
                }
                Text("Rejestracja", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text("Email") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Hasło") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = imie,
                onValueChange = { imie = it },
                label = { Text("Imię") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = nazwisko,
                onValueChange = { nazwisko = it },
                label = { Text("Nazwisko") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            if (errorMessage != null) {
                // The !! is needed because a delegated var cannot be smart-cast after the null
                // check above.
                Text(errorMessage!!, color = MaterialTheme.colorScheme.error)
            }

            Button(
                onClick = {
                    if (email.isBlank() || password.isBlank() || imie.isBlank() || nazwisko.isBlank()) {
                        // All four fields are required; whitespace-only text counts as blank, so "
                        // " in Imię stops here with no request.
                        errorMessage = "Wypełnij wszystkie pola"
                    } else {
                        // Loading is set before launch, so the button disables at once and a
                        // second tap cannot send a second registration.
                        isLoading = true
                        errorMessage = null
                        scope.launch {
                            try {
                                // Email and both names are trimmed while the password is sent as
                                // typed, so " Jan " goes out as "Jan".
                                val response = ApiClient.service.register(
                                    RegisterRequest(email.trim(), password, imie.trim(), nazwisko.trim())
                                )
                                if (response.isSuccessful) {
                                    // A success body without a message falls back to the fixed
                                    // text, so the dialog always has text; the form fields are not
                                    // cleared.
                                    successMessage = response.body()?.message ?: "Konto utworzone"
                                } else {
                                    // The server's detail text is shown; an unreadable body gives a fixed message.
                                    errorMessage = try {
                                        // With no error body, Gson returns null and reading detail
                                        // throws into the catch; a null detail reaches the same
                                        // "Błąd rejestracji" fallback through the elvis.
                                        Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
                                    } catch (e: Exception) {
                                        null
                                    } ?: "Błąd rejestracji"
                                }
                            } catch (e: Exception) {
                                // Exceptions from the call itself, such as a network failure, end
                                // here.
                                errorMessage = "Błąd połączenia"
                            }
                            // Runs after every path of the try, so the button becomes active again
                            // even after success, behind the dialog.
                            isLoading = false
                        }
                    }
                },
                enabled = !isLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            ) {
                if (isLoading) {
                    // While loading, a small white spinner replaces the label inside the disabled
                    // button.
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text("Zarejestruj się")
                }
            }
        }
    }

    // Success appears in a dialog rather than the error line; it sits outside the Scaffold and
    // shows over the form.
    if (successMessage != null) {
        // Tapping outside and OK both clear the message and navigate to login, so the form cannot
        // be reused after a success.
        AlertDialog(
            onDismissRequest = { successMessage = null; onLogin() },
            title = { Text("Rejestracja") },
            text = { Text(successMessage!!) },
            confirmButton = {
                TextButton(onClick = { successMessage = null; onLogin() }) {
                    Text("OK")
                }
            }
        )
    }
}
