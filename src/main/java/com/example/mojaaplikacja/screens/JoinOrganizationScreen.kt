package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import kotlinx.coroutines.launch

@Composable
fun JoinOrganizationScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    var orgIdText by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // The server's answer, success or error alike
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
                Text("Dołącz do organizacji", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            OutlinedTextField(
                value = orgIdText,
                onValueChange = { orgIdText = it.filter { c -> c.isDigit() } },
                label = { Text("ID organizacji") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )

            message?.let { Text(it) }

            Button(
                onClick = {
                    val orgId = orgIdText.toIntOrNull() ?: return@Button
                    isLoading = true
                    message = null
                    scope.launch {
                        try {
                            val token = sessionManager.getBearerToken()
                            if (token == null) {
                                message = "Brak autoryzacji"
                            } else {
                                val response = ApiClient.service.requestJoinOrganization(token, orgId)
                                message = if (response.isSuccessful) {
                                    response.body()?.message
                                } else {
                                    try {
                                        Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
                                    } catch (e: Exception) {
                                        "Błąd wysyłania prośby"
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            message = "Brak połączenia z serwerem"
                        }
                        isLoading = false
                    }
                },
                enabled = orgIdText.isNotEmpty() && !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Wyślij prośbę") }
        }
    }
}
