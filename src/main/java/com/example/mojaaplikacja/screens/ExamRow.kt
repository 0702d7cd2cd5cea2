/*
 * Renders one exam as a full-width row whose text column takes the free space and whose two icon
 * buttons pass clicks straight to the caller's onEdit and onDelete, with no state of its own.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.DogExam

/** Jeden egzamin: nazwa, data i przyciski edycji i usuwania. */
@Composable
internal fun ExamRow(exam: DogExam, onEdit: () -> Unit, onDelete: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the text column all the width left after the two icon buttons, so the
        // buttons stay at the right edge however long the name is.
        Column(modifier = Modifier.weight(1f)) {
            Text(exam.name, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            // A null examDate adds no second line, and the row then holds only the name.
            exam.examDate?.let { Text(it, fontSize = 14.sp, color = Color.Gray) }
        }
        IconButton(onClick = onEdit) {
            Icon(Icons.Default.Edit, contentDescription = "Edytuj egzamin")
        }
        IconButton(onClick = onDelete) {
            Icon(Icons.Default.Delete, contentDescription = "Usuń egzamin", tint = Color.Gray)
        }
    }
}
