/*
 * Collects a new dog's details: name, one of two genders, an avatar from a grid of 15, two dates
 * and a chip number. Each field lives in its own remembered state. The save button clears the
 * error, sets isLoading and launches AddDogSubmitAction, which receives the state holders
 * themselves rather than their values, together with onSaved. That action sends the request and
 * reports back through errorMessage and isLoading. The button stays disabled while the name is
 * blank or a save is in progress.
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.launch

@Composable
fun AddDogScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onSaved: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    // Starts as "Samiec" and is changed only by the two chips below, so a gender value is always
    // set.
    val gender = remember { mutableStateOf("Samiec") }
    // Defaults to 1, the first entry of avatars, so an avatar is always selected.
    val avatarId = remember { mutableStateOf(1) }
    val birthDate = remember { mutableStateOf("") }
    val chipNumber = remember { mutableStateOf("") }
    val vaccinationExpiry = remember { mutableStateOf("") }
    // An empty text means no error
    val errorMessage = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    // Remembered, so the list 1..15 is built once. With 5 columns it fills 3 rows of the grid.
    val avatars = remember { (1..15).toList() }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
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
                Text("Dodaj psa", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(64.dp))
            }

            Spacer(Modifier.height(16.dp))

            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text("Imię psa") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The selected chip is the one whose text equals gender.value; tapping a chip
                // stores that text as the gender.
                listOf("Samiec", "Samica").forEach { option ->
                    FilterChip(
                        selected = gender.value == option,
                        onClick = { gender.value = option },
                        label = { Text(option) }
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
            Text("Wybierz awatar", fontWeight = FontWeight.Bold)
            // The fixed 200dp height is required. A lazy grid nested in a verticalScroll column
            // cannot be measured with unbounded height, and Compose throws at runtime.
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are addressed by index 0 to 14. Each one is drawn by AvatarGridItem, which
                // receives the whole list, the current selection and a setter for avatarId, and is
                // then invoked with this grid scope and the index.
                items(
                    count = avatars.size,
                    key = AvatarGridKey({ it }, avatars),
                    contentType = AvatarGridContentType({ null }, avatars)
                ) { index ->
                    AvatarGridItem(avatars, avatarId.value) { avatarId.value = it }(this, index)
                }
            }

            // The dates are free text. The RRRR-MM-DD format is only suggested by the label and is
            // not checked on this screen.
            OutlinedTextField(
                value = birthDate.value,
                onValueChange = { birthDate.value = it },
                label = { Text("Data urodzenia (RRRR-MM-DD)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = chipNumber.value,
                onValueChange = { chipNumber.value = it },
                label = { Text("Numer chipa") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = vaccinationExpiry.value,
                onValueChange = { vaccinationExpiry.value = it },
                label = { Text("Szczepienie ważne do (RRRR-MM-DD)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // An empty string means there is no error, so nothing is drawn until an error is set.
            if (errorMessage.value.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
            }

            Spacer(Modifier.height(16.dp))
            // isLoading is set before the coroutine starts. enabled depends on it, so the button
            // turns disabled on the next recomposition and a second submit cannot start from it.
            Button(
                onClick = {
                    isLoading.value = true
                    errorMessage.value = ""
                    scope.launch {
                        // Because the action gets the MutableState holders, it reads the current
                        // field values when it runs and can write errorMessage and isLoading back.
                        AddDogSubmitAction(
                            sessionManager, onSaved, errorMessage, isLoading, name, gender,
                            avatarId, birthDate, chipNumber, vaccinationExpiry
                        ).invoke()
                    }
                },
                enabled = name.value.isNotBlank() && !isLoading.value,
                modifier = Modifier.fillMaxWidth()
            ) {
                // SaveButtonContent is built around the isLoading holder and invoked with itself
                // as the receiver to draw the button's content.
                with(SaveButtonContent(isLoading)) { invoke() }
            }
        }
    }
}
