package com.example.mojaaplikacja.screens

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.DogExam
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager

/**
 * Usuwa egzamin; the work is DogExamDeleteAction's, which reloads the dog afterwards.
 */
internal suspend fun deleteDogExam(
    sessionManager: SessionManager,
    dogId: Int,
    exam: DogExam,
    dog: MutableState<DogResponse?>,
    errorMessage: MutableState<String?>
) {
    DogExamDeleteAction(sessionManager, dogId, exam, dog, errorMessage)()
}
