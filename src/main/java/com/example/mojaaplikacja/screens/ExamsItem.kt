/*
 * Renders the exams section of a dog's detail screen as one card. All state lives in MutableState
 * holders owned by the caller. The header button sets showAddExamDialog. Each row's edit callback
 * stores its exam in examToEdit and raises showEditExamDialog. Each row's delete callback runs
 * deleteDogExam in the given coroutine scope, passing dog and errorMessage along. The card reads
 * dog.value directly, so that value must be non-null whenever it is composed.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.DogExam
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own, so writes made here are seen by any composable that reads the same
 * holders. dogId is passed through only to deleteDogExam.
 */
internal class ExamsItem(
    private val showAddExamDialog: MutableState<Boolean>,
    private val dog: MutableState<DogResponse?>,
    private val scope: CoroutineScope,
    private val sessionManager: SessionManager,
    private val dogId: Int,
    private val examToEdit: MutableState<DogExam?>,
    private val showEditExamDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Egzaminy", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                    // Only sets the flag to true; nothing in this card sets it back to false.
                    IconButton(onClick = { showAddExamDialog.value = true }) {
                        addExamIcon()
                    }
                }

                // The !! throws if dog.value is null. When exams has 0 entries, the gray
                // placeholder is shown instead of any rows.
                if (dog.value!!.exams.isEmpty()) {
                    Text("Brak egzaminów", modifier = Modifier.padding(vertical = 8.dp), color = Color.Gray)
                } else {
                    // This gap between the header and the first row appears only when there is at
                    // least one exam.
                    Spacer(Modifier.height(8.dp))
                    // Each card's delete handler launches deleteDogExam in the shared scope. A tap
                    // only starts the coroutine, so this card does not recompose until the action
                    // changes dog or errorMessage.
                    dog.value!!.exams.forEach { exam ->
                        ExamRow(exam = exam, onEdit = {
                            examToEdit.value = exam
                            showEditExamDialog.value = true
                        }, onDelete = {
                            scope.launch {
                                deleteDogExam(sessionManager, dogId, exam, dog, errorMessage)
                            }
                        })
                    }
                }
            }
        }
    }

}
