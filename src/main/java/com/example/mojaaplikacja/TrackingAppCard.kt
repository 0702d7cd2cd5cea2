/*
 * Provides two composables: a card that frames the trail-list content, and a dialog card for
 * naming and saving a recorded trail. The first passes every callback and shared MutableState
 * straight through to TrackingAppCardContent. Changes made there are therefore seen by the caller
 * that owns those states. The save dialog edits trailName in place. On confirmation it hands the
 * name to onSaveTrail, together with a callback that may raise the rating dialog once the saved
 * trail's ID is known.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager

/**
 * Every state argument is a hoisted MutableState owned by the caller; this composable keeps no
 * state of its own and only applies sizing around the content.
 */
@Composable
fun TrackingAppCard(
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    showCalendarView: androidx.compose.runtime.MutableState<Boolean>,
    selectedTab: androidx.compose.runtime.MutableState<Int>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    savedTrails: androidx.compose.runtime.MutableState<List<SavedTrail>>,
    currentCalendarMonth: androidx.compose.runtime.MutableState<java.util.Calendar>,
    selectedCalendarDate: androidx.compose.runtime.MutableState<java.util.Calendar?>,
    targetedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    guidedTrail: androidx.compose.runtime.MutableState<SavedTrail?>,
    onImportGPX: () -> Unit,
    targetedTrailForCentering: androidx.compose.runtime.MutableState<SavedTrail?>,
    showTrailsDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    // The width and height fractions apply to the parent's incoming constraints, so a 400dp-wide
    // parent gives a 380dp-wide card, and an 800dp-tall parent gives a 680dp-tall one.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .fillMaxHeight(0.85f)
    ) {
        TrackingAppCardContent(
            displayedTrails = displayedTrails,
            sessionManager = sessionManager,
            onToggleTrailDisplay = onToggleTrailDisplay,
            onExportTrail = onExportTrail,
            onDeleteTrail = onDeleteTrail,
            onSetGuidedTrail = onSetGuidedTrail,
            showCalendarView = showCalendarView,
            selectedTab = selectedTab,
            isLoading = isLoading,
            savedTrails = savedTrails,
            currentCalendarMonth = currentCalendarMonth,
            selectedCalendarDate = selectedCalendarDate,
            targetedTrail = targetedTrail,
            guidedTrail = guidedTrail,
            onImportGPX = onImportGPX,
            targetedTrailForCentering = targetedTrailForCentering,
            showTrailsDialog = showTrailsDialog
        )
    }
}

/**
 * Karta aplikacji z dialogiem zapisu trasy
 */
@Composable
fun SaveTrailDialogContent(
    trackingMode: MutableState<String>,
    trailName: MutableState<String>,
    onSaveTrail: (String, (Int) -> Unit) -> Unit, // callback otrzymuje ID zapisanej trasy
    sessionManager: SessionManager,
    showSaveDialog: MutableState<Boolean>,
    savedTrailId: MutableState<Int>,
    showRatingDialog: MutableState<Boolean>
) {
    // Visibility of this dialog is governed by the caller through showSaveDialog, and both buttons
    // below close it by writing false to that state.
    Card(
        modifier = Modifier
    ) {
        // Dialog zapisu trasy
        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Any trackingMode other than exactly "human" shows the dog icon, including an
                // empty or unexpected mode string.
                Text(
                    text = if (trackingMode.value == "human") "👤" else "🐕",
                    fontSize = 48.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Zapisz trasę tropienia",
                    color = Color(0xFF4A148C),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "🐾 • 🐾 • 🐾",
                    color = Color(0xFF6A1B9A),
                    fontSize = 12.sp
                )
            }

            // Nazwa trasy
            OutlinedTextField(
                value = trailName.value,
                onValueChange = { trailName.value = it },
                label = { Text("Podaj nazwę trasy") },
                placeholder = { Text("Wpisz nazwę trasy") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )

            // Zapis trasy
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel also discards the typed name, so the next opening of the dialog starts
                // with an empty field.
                OutlinedButton(
                    onClick = {
                        showSaveDialog.value = false
                        trailName.value = ""
                    },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Anuluj")
                }

                // The button is disabled for blank names, and onClick checks isNotBlank again, so
                // a name made only of spaces never reaches onSaveTrail. The trailing lambda runs
                // whenever onSaveTrail calls it with the new trail's ID. Only when
                // shouldAskRatingAfterTrail() returns true is that ID stored in savedTrailId and
                // the rating dialog shown.
                Button(
                    onClick = {
                        if (trailName.value.isNotBlank()) {
                            // Zapisz trasę i w razie potrzeby otwórz dialog oceny
                            onSaveTrail(trailName.value) { trailId ->
                                // To zostanie wykonane po zapisie trasy
                                if (sessionManager.shouldAskRatingAfterTrail()) {
                                    // Zapisz ID trasy do oceny
                                    savedTrailId.value = trailId
                                    // Pokaż dialog oceny
                                    showRatingDialog.value = true
                                }
                            }
                            // The dialog closes and the name is cleared right after onSaveTrail is
                            // called, without waiting for its callback. The name was already
                            // passed as a String value, so clearing the state afterwards does not
                            // alter what onSaveTrail received.
                            showSaveDialog.value = false
                            trailName.value = ""
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = trailName.value.isNotBlank()
                ) {
                    Text("Zapisz")
                }
            }
        }
    }
}
