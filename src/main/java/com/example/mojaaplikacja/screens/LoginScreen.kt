/*
 * Sign-in screen: it collects email and password, checks that both are non-blank, then in a
 * coroutine posts the login, saves the returned token in sessionManager, fetches the profile with
 * that token, saves it too, and only then calls onLoginSuccess. Failures stay on screen as an
 * error line built from the server's detail text or a fixed message. isLoading both disables the
 * button and swaps its label for a spinner.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.R
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.LoginRequest
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(
    sessionManager: SessionManager,
    onLoginSuccess: () -> Unit,
    onRegister: () -> Unit
) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(32.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "Logo NOS TRAILING",
                modifier = Modifier.size(120.dp)
            )
            Text("Logowanie", fontSize = 24.sp, fontWeight = FontWeight.Bold)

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

            if (errorMessage != null) {
                // The !! is needed because a delegated var cannot be smart-cast after the null
                // check above.
                Text(errorMessage!!, color = MaterialTheme.colorScheme.error)
            }

            Button(
                onClick = {
                    if (email.isBlank() || password.isBlank()) {
                        // Blank means empty or whitespace only, so "  " in either field stops here
                        // without a request.
                        errorMessage = "Podaj email i hasło"
                    } else {
                        // Loading is set before launch, so the button disables at once and a
                        // second tap cannot start a parallel login; the old error is cleared for
                        // the new attempt.
                        isLoading = true
                        errorMessage = null
                        scope.launch {
                            try {
                                // Only the email is trimmed; the password is sent exactly as
                                // typed.
                                val response = ApiClient.service.login(LoginRequest(email.trim(), password))
                                val token = response.body()?.accessToken
                                // Both a success status and a non-null token are needed. A success
                                // with no token falls through to the error parsing, where the
                                // missing error body makes Gson return null, reading detail
                                // throws, and the text becomes "Błąd logowania".
                                if (response.isSuccessful && token != null) {
                                    sessionManager.saveToken(token)
                                    // Dane użytkownika (premium) zapisane w sesji
                                    val profile = ApiClient.service.getProfile(sessionManager.getBearerToken()!!)
                                    // A missing profile body skips saving user data, and login
                                    // still succeeds.
                                    profile.body()?.let { sessionManager.saveUserData(it) }
                                    // Loading is cleared before the callback, and return@launch
                                    // skips the error path and the trailing reset below.
                                    isLoading = false
                                    onLoginSuccess()
                                    return@launch
                                }
                                // The server's detail text is shown; an unreadable body gives a fixed message.
                                errorMessage = try {
                                    Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
                                } catch (e: Exception) {
                                    null
                                } ?: "Błąd logowania"
                            } catch (e: Exception) {
                                // Any exception, whether from the login call or the profile fetch,
                                // shows the connection message.
                                errorMessage = "Błąd połączenia"
                            }
                            // Reached after every path that does not succeed, and re-enables the
                            // button.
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
                    Text("Zaloguj się")
                }
            }

            TextButton(onClick = onRegister) {
                Text("Nie masz konta? Zarejestruj się")
            }
        }
    }
}
