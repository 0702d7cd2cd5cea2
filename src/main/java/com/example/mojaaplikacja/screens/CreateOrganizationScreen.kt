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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.ErrorResponse
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import kotlinx.coroutines.launch

@Composable
fun CreateOrganizationScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onCreated: (Int, String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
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
                Text("Nowa organizacja", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Nazwa organizacji") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            Button(
                onClick = {
                    isLoading = true
                    errorMessage = null
                    scope.launch {
                        try {
                            val token = sessionManager.getBearerToken()
                            if (token == null) {
                                errorMessage = "Brak autoryzacji"
                            } else {
                                val response = ApiClient.service.createOrganization(token, OrganizationCreateRequest(name.trim()))
                                val org = response.body()
                                if (response.isSuccessful && org != null) {
                                    onCreated(org.id, org.name)
                                } else {
                                    errorMessage = try {
                                        Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java).detail
                                    } catch (e: Exception) {
                                        "Błąd tworzenia organizacji"
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            errorMessage = "Brak połączenia z serwerem"
                        }
                        isLoading = false
                    }
                },
                enabled = name.isNotBlank() && !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Utwórz") }
        }
    }
}
