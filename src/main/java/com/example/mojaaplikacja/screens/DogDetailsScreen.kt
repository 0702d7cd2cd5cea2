/*
 * Shows one dog: its info and dates, its exams and its events in a lazy list, plus a delete
 * button. On entry, or when dogId changes, the dog and its exams are reloaded first and the events
 * fetched afterwards. Five dialogs (edit dog, add exam, edit exam, add or edit event, delete) are
 * each shown while their flag is set. Each confirm launches an action on the screen's scope and
 * hands it the state holders it should update, including the dialog's own flag. The private
 * dialogs keep their own field state, seeded from the item being edited, and pass back plain
 * values.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.DogEventCreateRequest
import com.example.mojaaplikacja.api.DogExam
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.launch

@Composable
fun DogDetailsScreen(
    sessionManager: SessionManager,
    dogId: Int,
    onBack: () -> Unit,
    onDeleted: () -> Unit
) {
    // Tied to this screen's composition, so saves still running are cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // Stays null until the reload succeeds. While it is null the edit button is disabled and the
    // list is not shown.
    val dog = remember { mutableStateOf<DogResponse?>(null) }
    val dogEvents = remember { mutableStateOf<List<DogEvent>>(emptyList()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val showEditDogDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val isDeleting = remember { mutableStateOf(false) }
    val showAddExamDialog = remember { mutableStateOf(false) }
    // The edit exam dialog appears only when this flag is set and examToEdit is non-null.
    val showEditExamDialog = remember { mutableStateOf(false) }
    val examToEdit = remember { mutableStateOf<DogExam?>(null) }
    // One flag serves both adding and editing events; eventToEdit tells the two apart.
    val showAddEventDialog = remember { mutableStateOf(false) }
    // Null means the event dialog adds a new event; otherwise it edits this event and keeps its
    // recurrence settings.
    val eventToEdit = remember { mutableStateOf<DogEvent?>(null) }
    val showCompletedEvents = remember { mutableStateOf(false) }

    // The dog with its exams first, then its events
    LaunchedEffect(dogId) {
        // The reload action is called directly, so it finishes before the events are requested.
        DogDetailsReloadAction(sessionManager, dogId, dog, errorMessage, isLoading)()
        // Without a token the events are skipped silently, leaving whatever the reload reported.
        sessionManager.getBearerToken()?.let { token ->
            try {
                val response = ApiClient.service.getDogEvents(token, dogId)
                // A failed events response changes nothing and sets no error; only an exception
                // sets "Błąd połączenia", replacing any message set by the reload.
                if (response.isSuccessful) {
                    // A successful response with no body clears the list.
                    dogEvents.value = response.body() ?: emptyList()
                }
            } catch (e: Exception) {
                errorMessage.value = "Błąd połączenia"
            }
        }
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
                Text("Szczegóły psa", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // Disabled until the dog is loaded, which keeps the edit dialog from opening
                // without data.
                IconButton(onClick = { showEditDogDialog.value = true }, enabled = dog.value != null) {
                    Icon(Icons.Default.Edit, contentDescription = "Edytuj psa")
                }
            }

            Spacer(Modifier.height(16.dp))

            // The error is drawn above the content, so it can appear together with the list.
            errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            // If loading ended without a dog, only the error text, if any, remains under the
            // header.
            if (dog.value == null) {
                if (isLoading.value) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // These item helpers return functions that are invoked with the LazyItemScope
                    // receiver.
                    item { DogInfoCardItem(dog)(this) }
                    item { DogDatesCardItem(dog)(this) }
                    item {
                        ExamsItem(
                            showAddExamDialog, dog, scope, sessionManager, dogId,
                            examToEdit, showEditExamDialog, errorMessage
                        )(this)
                    }
                    item {
                        DogEventsItem(
                            dogEvents, showAddEventDialog, scope, sessionManager, dogId,
                            eventToEdit, showCompletedEvents, errorMessage
                        )
                    }
                    // This button only opens the confirmation; deleting happens in
                    // DeleteDogButton.
                    item {
                        Button(
                            onClick = { showDeleteDialog.value = true },
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                            modifier = Modifier.fillMaxWidth()
                        ) { Text("Usuń psa") }
                    }
                }
            }
        }
    }

    // The null check guards both !! uses below.
    if (showEditDogDialog.value && dog.value != null) {
        // The dialog does not edit the avatar, so the current avatarId is sent back unchanged.
        EditDogDialog(dog.value!!, onDismiss = { showEditDogDialog.value = false }) { name, gender, birthDate, chipNumber, vaccinationExpiry ->
            scope.launch {
                // Confirming does not close the dialog here. The flag holder goes to
                // updateDogDetails along with dog and errorMessage, so the dialog stays open until
                // that call changes it.
                updateDogDetails(
                    sessionManager, name, gender, dog.value!!.avatarId, birthDate, chipNumber,
                    vaccinationExpiry, dogId, dog, errorMessage, showEditDogDialog
                )
            }
        }
    }

    if (showAddExamDialog.value) {
        // A null exam seeds both fields empty.
        ExamDialog("Dodaj egzamin", null, onDismiss = { showAddExamDialog.value = false }) { name, date ->
            scope.launch {
                AddExamAction(sessionManager, name, date, dogId, dog, errorMessage, showAddExamDialog)()
            }
        }
    }

    if (showEditExamDialog.value && examToEdit.value != null) {
        // Dismissing clears both the flag and examToEdit. Confirming leaves examToEdit set and
        // hands the holder to EditExamAction.
        ExamDialog("Edytuj egzamin", examToEdit.value, onDismiss = {
            showEditExamDialog.value = false
            examToEdit.value = null
        }) { name, date ->
            scope.launch {
                EditExamAction(sessionManager, name, date, dogId, examToEdit, dog, errorMessage, showEditExamDialog)()
            }
        }
    }

    if (showAddEventDialog.value) {
        // Dismissing resets eventToEdit, so the next time the dialog opens it is in add mode
        // unless another event has been chosen.
        EventDialog(eventToEdit.value, onDismiss = {
            showAddEventDialog.value = false
            eventToEdit.value = null
        }) { request ->
            scope.launch {
                // The action receives eventToEdit and dogEvents together with the built request.
                DogEventSaveAction(sessionManager, dogId, request, eventToEdit, dogEvents, errorMessage, showAddEventDialog)()
            }
        }
    }

    // Confirming deletes through DeleteDogButton. On success the session's active dog is cleared
    // only if it is this dog, and then onDeleted navigates away.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("Usunąć psa?") },
            text = { Text("Pies zostanie usunięty wraz z egzaminami i wydarzeniami.") },
            confirmButton = {
                DeleteDogButton(
                    scope, sessionManager, dogId,
                    onDogDeleted = {
                        if (sessionManager.getActiveDogId() == dogId) sessionManager.clearActiveDog()
                        onDeleted()
                    },
                    isDeleting, errorMessage, showDeleteDialog
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { Text("Anuluj") }
            }
        )
    }
}

@Composable
private fun EditDogDialog(
    dog: DogResponse,
    onDismiss: () -> Unit,
    onSave: (String, String, String?, String?, String?) -> Unit
) {
    // remember has no keys, so every field is seeded from dog once, when the dialog enters
    // composition. Closing and reopening the dialog seeds the fields again from the current dog.
    val name = remember { mutableStateOf(dog.name) }
    val gender = remember { mutableStateOf(dog.gender) }
    val birthDate = remember { mutableStateOf(dog.birthDate ?: "") }
    val chipNumber = remember { mutableStateOf(dog.chipNumber ?: "") }
    val vaccinationExpiry = remember { mutableStateOf(dog.vaccinationExpiry ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Edytuj psa") },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Imię psa") }, singleLine = true)
                // Gender is free text here, unlike the two chips offered in AddDogScreen.
                OutlinedTextField(gender.value, { gender.value = it }, label = { Text("Płeć") }, singleLine = true)
                OutlinedTextField(birthDate.value, { birthDate.value = it }, label = { Text("Data urodzenia (RRRR-MM-DD)") }, singleLine = true)
                OutlinedTextField(chipNumber.value, { chipNumber.value = it }, label = { Text("Numer chipa") }, singleLine = true)
                OutlinedTextField(vaccinationExpiry.value, { vaccinationExpiry.value = it }, label = { Text("Szczepienie ważne do (RRRR-MM-DD)") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onSave(
                        name.value.trim(), gender.value,
                        birthDate.value.takeIf { it.isNotBlank() },
                        chipNumber.value.takeIf { it.isNotBlank() },
                        vaccinationExpiry.value.takeIf { it.isNotBlank() }
                    )
                },
                enabled = name.value.isNotBlank()
            ) { Text("Zapisz") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Anuluj") } }
    )
}

@Composable
private fun ExamDialog(
    title: String,
    exam: DogExam?,
    onDismiss: () -> Unit,
    onSave: (String, String) -> Unit
) {
    // With no exam, both fields start empty.
    val name = remember { mutableStateOf(exam?.name ?: "") }
    val date = remember { mutableStateOf(exam?.examDate ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Nazwa egzaminu") }, singleLine = true)
                OutlinedTextField(date.value, { date.value = it }, label = { Text("Data (RRRR-MM-DD, opcjonalnie)") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(name.value.trim(), date.value) }, enabled = name.value.isNotBlank()) {
                Text("Zapisz")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Anuluj") } }
    )
}

@Composable
private fun EventDialog(
    event: DogEvent?,
    onDismiss: () -> Unit,
    onSave: (DogEventCreateRequest) -> Unit
) {
    val eventType = remember { mutableStateOf(event?.eventType ?: "") }
    val eventDate = remember { mutableStateOf(event?.eventDate ?: "") }
    val description = remember { mutableStateOf(event?.description ?: "") }
    // A new event starts with the reminder on and set to 30 days before.
    val reminderEnabled = remember { mutableStateOf(event?.reminderEnabled ?: true) }
    // Kept as text for the field. On save, input that is not a number, such as "abc" or "", falls
    // back to 30, while "-5" passes through as -5.
    val reminderDays = remember { mutableStateOf((event?.reminderDays ?: 30).toString()) }
    // Saving requires a non-blank type and date, both trimmed, and turns a blank description into
    // null. Recurrence has no fields here: it is copied from the edited event, and a new event
    // gets false and null.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (event == null) "Dodaj wydarzenie" else "Edytuj wydarzenie") },
        text = {
            Column {
                OutlinedTextField(eventType.value, { eventType.value = it }, label = { Text("Rodzaj (np. szczepienie)") }, singleLine = true)
                OutlinedTextField(eventDate.value, { eventDate.value = it }, label = { Text("Data (RRRR-MM-DD)") }, singleLine = true)
                OutlinedTextField(description.value, { description.value = it }, label = { Text("Opis") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(reminderEnabled.value, { reminderEnabled.value = it })
                    Text("Przypomnienie")
                }
                // Hiding the days field does not clear it; its value is still sent while the
                // reminder is off.
                if (reminderEnabled.value) {
                    OutlinedTextField(reminderDays.value, { reminderDays.value = it }, label = { Text("Ile dni wcześniej") }, singleLine = true)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onSave(
                        DogEventCreateRequest(
                            eventType = eventType.value.trim(),
                            eventDate = eventDate.value.trim(),
                            description = description.value.takeIf { it.isNotBlank() },
                            reminderEnabled = reminderEnabled.value,
                            reminderDays = reminderDays.value.toIntOrNull() ?: 30,
                            isRecurring = event?.isRecurring ?: false,
                            recurringMonths = event?.recurringMonths
                        )
                    )
                },
                enabled = eventType.value.isNotBlank() && eventDate.value.isNotBlank()
            ) { Text("Zapisz") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Anuluj") } }
    )
}
