/*
 * Screen for managing emergency contacts: incoming requests, accepted contacts, and a dialog that
 * sends a request by email. All state is remembered here and passed to helper functions such as
 * loadData, sendContactRequest and the item composables, which receive the same holders so they
 * can refresh both lists. errorMessage carries both success and error texts. It appears under the
 * header while the dialog is closed and inside the dialog while it is open. The data is loaded
 * once when the screen enters composition.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.example.mojaaplikacja.api.EmergencyContact
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.launch

@Composable
fun EmergencyContactsScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val contacts = remember { mutableStateOf<List<EmergencyContact>>(emptyList()) }
    val requests = remember { mutableStateOf<List<EmergencyContact>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    // Success texts ("✅ ...") and errors ("❌ ...") alike; empty shows nothing
    val errorMessage = remember { mutableStateOf("") }
    val showAddDialog = remember { mutableStateOf(false) }
    var email by remember { mutableStateOf("") }

    // With Unit as the key the load runs once on entry, not on recomposition; loadData also
    // receives the remembered scope.
    LaunchedEffect(Unit) {
        loadData(scope, sessionManager, isLoading, errorMessage, contacts, requests)
    }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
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
                Text("Kontakty alarmowe", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            if (isLoading.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // While the dialog is open its own copy of the message is shown
            if (errorMessage.value.isNotEmpty() && !showAddDialog.value) ErrorMessageText(errorMessage)

            Spacer(Modifier.height(8.dp))
            // The email and message are cleared before the dialog opens, so it starts blank and
            // shows no text from an earlier action.
            Button(
                onClick = {
                    email = ""
                    setErrorMessage(errorMessage, "")
                    setShowAddDialog(showAddDialog, true)
                },
                modifier = Modifier.fillMaxWidth()
            ) { AddContactButtonText(contacts) }
            Spacer(Modifier.height(16.dp))

            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (requests.value.isNotEmpty()) {
                    item { RequestsHeader(requests) }
                    val requestItems = requests.value
                    // requestItems is a snapshot of the list, so the item count and the index
                    // lookups inside this pass read the same list; the contentType lambda gives
                    // null for every item.
                    items(requestItems.size, contentType = EmergencyContactsTypeAt({ null }, requestItems)) { index ->
                        ContactRequestItem(requestItems, index, scope, sessionManager, errorMessage, isLoading, contacts, requests)
                    }
                }
                item { ContactsCountTitle(contacts) }
                val contactItems = contacts.value
                // This uses the same snapshot pattern as the requests above, so a refresh replaces
                // the whole list rather than changing it during this pass.
                items(contactItems.size, contentType = EmergencyContactsTypeAt({ null }, contactItems)) { index ->
                    EmergencyContactItemContent(index, contactItems, scope, sessionManager, errorMessage, isLoading, contacts, requests)
                }
            }
        }
    }

    // The dialog is declared outside the Scaffold and drawn above the screen while the flag is
    // true.
    if (showAddDialog.value) {
        AlertDialog(
            onDismissRequest = { setShowAddDialog(showAddDialog, false) },
            title = { Text("Dodaj kontakt alarmowy") },
            text = {
                Column {
                    OutlinedTextField(
                        value = email,
                        onValueChange = { email = it },
                        label = { Text("Email") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.fillMaxWidth()
                    )
                    if (errorMessage.value.isNotEmpty()) ErrorMessageText(errorMessage)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            sendContactRequest(sessionManager, email.trim(), errorMessage, showAddDialog, scope, isLoading, contacts, requests)
                        }
                    },
                    enabled = email.isNotBlank()
                ) { Text("Wyślij") }
            },
            dismissButton = {
                TextButton(onClick = { setShowAddDialog(showAddDialog, false) }) { Text("Anuluj") }
            }
        )
    }
}
