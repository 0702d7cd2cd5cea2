/*
 * Shows, after a 16 dp gap, one full-width button chosen by the organization role: the delete
 * button when org.role is exactly admin, otherwise the leave button. Neither button acts directly;
 * each only sets its dialog flag to true, so whatever reads showDeleteDialog or showLeaveDialog
 * decides what follows.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.mojaaplikacja.api.OrganizationDetailResponse

internal class OrganizationRoleButtons(private val org: OrganizationDetailResponse, private val showDeleteDialog: MutableState<Boolean>, private val showLeaveDialog: MutableState<Boolean>) {
    /**
     * The LazyItemScope argument is not read here.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(modifier = Modifier.height(16.dp))
        // The comparison is exact and case-sensitive, so a role such as Admin falls to the leave
        // branch.
        if (org.role == "admin") {
            // Admins get the delete button, everyone else the leave button
            Button(
                onClick = remember { { showDeleteDialog.value = true } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error
                ),
                content = { Text("Usuń organizację") }
            )
        } else {
            // The remembered lambda only sets showLeaveDialog to true and nothing in this class
            // resets it; its container colour is fixed rather than taken from the theme.
            Button(
                onClick = remember { { showLeaveDialog.value = true } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF9800)
                ),
                content = { Text("Opuść organizację") }
            )
        }
    }
}
