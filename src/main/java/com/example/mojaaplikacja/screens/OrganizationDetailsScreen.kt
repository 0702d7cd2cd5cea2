/*
 * Shows one organization. On entry it loads the organization through loadData into remembered
 * states, then lists its card, its members and, for an admin, the pending join requests, followed
 * by role buttons. The organization, loading and error states are passed to the member and request
 * row builders together with the scope. Delete and leave go through confirmation dialogs whose
 * flags the role buttons receive; confirming runs leaveOrDelete, which on success clears the
 * active organization if it is this one and goes back.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationMember
import com.example.mojaaplikacja.api.OrganizationRequest
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.launch

@Composable
fun OrganizationDetailsScreen(
    sessionManager: SessionManager,
    orgId: Int,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Starts as true, so the first frame shows the spinner rather than an empty area before the
    // load begins.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val organization = remember { mutableStateOf<OrganizationDetailResponse?>(null) }
    // The two dialog flags go to the role buttons item and are read by the dialogs at the end.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showLeaveDialog = remember { mutableStateOf(false) }

    // Keyed on orgId, so it runs once per id and again if the id changes; loadData launches into
    // the remembered scope and returns right away.
    LaunchedEffect(orgId) {
        loadData(scope, sessionManager, orgId, isLoading, errorMessage, organization)
    }

    // Deleting (admin) or leaving (anyone else) ends here: the organization stops being the
    // active one and the screen goes back.
    val leaveOrDelete: (Boolean) -> Unit = { delete ->
        scope.launch {
            try {
                // A null token ends the attempt without any message.
                val token = sessionManager.getBearerToken() ?: return@launch
                val response = if (delete) {
                    ApiClient.service.deleteOrganization(token, orgId)
                } else {
                    ApiClient.service.leaveOrganization(token, orgId)
                }
                if (response.isSuccessful) {
                    // The active organization is cleared only when it is this one, so leaving a
                    // different one keeps the current choice.
                    if (sessionManager.getActiveOrgId() == orgId) sessionManager.clearActiveOrganization()
                    onBack()
                } else {
                    // On failure the screen stays, and the error line above the list shows which
                    // action failed.
                    errorMessage.value = if (delete) "Błąd usuwania organizacji" else "Błąd opuszczania organizacji"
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
                Text("Organizacja", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // A fixed-width third child, so SpaceBetween places the title between it and the
                // back button.
                Spacer(Modifier.width(64.dp))
            }

            Spacer(Modifier.height(16.dp))

            // The error line stays above the content even while a loaded organization is shown.
            errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            val org = organization.value
            if (org == null) {
                // With no organization and no loading, the area below the error stays empty, for
                // example after a failed first load.
                if (isLoading.value) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    item { with(OrganizationCardItem(org)) { invoke() } }
                    item { with(MembersTitleItem(org)) { invoke() } }
                    val members = org.members
                    // Keys are the item id with a prefix, so member 5 and request 5 become
                    // "member_5" and "request_5" and stay distinct within the same list.
                    items(
                        count = members.size,
                        key = MemberKeyLookup({ "member_${(it as OrganizationMember).id}" }, members),
                        contentType = MemberContentTypeLookup(NullContentType, members)
                    ) { index ->
                        MemberItemContent(members, org, sessionManager, scope, orgId, isLoading, errorMessage, organization)(this, index)
                    }
                    // Join requests are the admin's to accept or reject
                    if (org.role == "admin") {
                        // Non-admins get neither the requests title nor any request rows.
                        item { with(PendingRequestsTitleItem(org)) { invoke() } }
                        val requests = org.pendingRequests
                        items(
                            count = requests.size,
                            key = RequestKeyLookup({ "request_${(it as OrganizationRequest).id}" }, requests),
                            contentType = RequestContentTypeLookup(NullRequestContentType, requests)
                        ) { index ->
                            RequestItemContent(requests, scope, sessionManager, orgId, isLoading, errorMessage, organization)(this, index)
                        }
                    }
                    item { OrganizationRoleButtons(org, showDeleteDialog, showLeaveDialog)(this) }
                }
            }
        }
    }

    // Confirming closes the dialog before the request starts; tapping outside or Anuluj only
    // closes it.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("Usunąć organizację?") },
            text = { Text("Organizacja zostanie usunięta wraz z listą członków.") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    leaveOrDelete(true)
                }) { Text("Tak, usuń") }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { Text("Anuluj") }
            }
        )
    }

    // Same pattern as the delete dialog, but it passes false so leaveOrDelete calls
    // leaveOrganization.
    if (showLeaveDialog.value) {
        AlertDialog(
            onDismissRequest = { showLeaveDialog.value = false },
            title = { Text("Opuścić organizację?") },
            text = { Text("Aby wrócić, trzeba będzie ponownie wysłać prośbę.") },
            confirmButton = {
                TextButton(onClick = {
                    showLeaveDialog.value = false
                    leaveOrDelete(false)
                }) { Text("Tak, opuść") }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveDialog.value = false }) { Text("Anuluj") }
            }
        )
    }
}
