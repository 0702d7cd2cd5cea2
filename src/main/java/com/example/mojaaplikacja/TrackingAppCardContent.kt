/*
 * Shows the saved-trails dialog body: a header with a calendar toggle, two tabs, an optional month
 * calendar, the trail list, and Import and Close buttons. Every piece of state arrives as a
 * MutableState owned by the caller, so this function only reads and writes it. Loading is driven
 * by TrackingScreenEffects, which reacts to showTrailsDialog and selectedTab. The list shown is
 * savedTrails, narrowed to one day while the calendar is open and a day is picked. A non-null
 * write to targetedTrail is turned by an effect here into targetedTrailForCentering, and the
 * dialog closes.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.SessionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.drop

/**
 * Treść dialogu zapisanych tras. Listę (savedTrails, isLoading) wczytuje ekran przez
 * loadTrailsAsync przy otwarciu dialogu i przy zmianie zakładki; tu jest pokazywana. Zakładka 0 to
 * trasy użytkownika, 2 - trasy aktywnej organizacji (ten numer sprawdzają wiersze listy).
 */
@Composable
fun TrackingAppCardContent(
    displayedTrails: List<SavedTrail>,
    sessionManager: SessionManager,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    showCalendarView: MutableState<Boolean>,
    selectedTab: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    savedTrails: MutableState<List<SavedTrail>>,
    currentCalendarMonth: MutableState<Calendar>,
    selectedCalendarDate: MutableState<Calendar?>,
    targetedTrail: MutableState<SavedTrail?>,
    guidedTrail: MutableState<SavedTrail?>,
    onImportGPX: () -> Unit,
    targetedTrailForCentering: MutableState<SavedTrail?>,
    showTrailsDialog: MutableState<Boolean>
) {
    // Wybranie śladu (TargetTrailAction) centruje na nim mapę: dialog się zamyka, a ekran woła
    // centerMapOnTargetedTrail. Wybór sprzed otwarcia dialogu (pierwsza wartość) jest pomijany.
    LaunchedEffect(targetedTrail) {
        // snapshotFlow emits only when the value differs from the previous one, so setting the
        // same trail again does nothing until the value has changed in between. The effect is
        // keyed on the state object itself, so it restarts only if a different MutableState is
        // passed in.
        snapshotFlow { targetedTrail.value }.drop(1).collect { trail ->
            if (trail != null) {
                // Only non-null values act, so resetting targetedTrail to null is ignored here.
                // The trail is handed over through targetedTrailForCentering before the dialog is
                // hidden.
                targetedTrailForCentering.value = trail
                showTrailsDialog.value = false
            }
        }
    }

    // Dzień jako liczba (rok * 1000 + dzień roku), żeby porównywać daty bez godzin.
    fun dayKey(calendar: Calendar) = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    // Goes through a Calendar in the default time zone, so the day depends on the device zone.
    // DAY_OF_YEAR is at most 366, so keys never collide across years: 2 February 2024 gives 2024 *
    // 1000 + 33 = 2024033.
    fun dayKey(timestamp: Long) = dayKey(Calendar.getInstance().apply { timeInMillis = timestamp })

    // Read on every recomposition. A null id makes the organization tab show a prompt instead of
    // the list.
    val activeOrgId = sessionManager.getActiveOrgId()
    val selectedDate = selectedCalendarDate.value
    // Wybrany w kalendarzu dzień zawęża listę tylko wtedy, gdy kalendarz jest widoczny.
    val trails = if (showCalendarView.value && selectedDate != null) {
        // Only the day is compared, so a trail stamped at 23:50 still matches a selected day that
        // carries another time. Hiding the calendar keeps selectedCalendarDate, and showing it
        // again reapplies the filter.
        savedTrails.value.filter { dayKey(it.timestamp) == dayKey(selectedDate) }
    } else {
        savedTrails.value
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "🐾 Zapisane trasy",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Toggling only changes what is shown. The list is not reloaded and any selected day
            // is kept.
            IconButton(onClick = { showCalendarView.value = !showCalendarView.value }) {
                Icon(Icons.Default.DateRange, "Kalendarz")
            }
        }

        // selectedTab holds 0 or 2 rather than tab positions, so it is mapped to TabRow indices: 2
        // becomes index 1, and any other value becomes index 0.
        TabRow(selectedTabIndex = if (selectedTab.value == 2) 1 else 0) {
            Tab(
                selected = selectedTab.value != 2,
                onClick = { selectedTab.value = 0 },
                text = { Text("Moje") }
            )
            // Clicking a tab writes 0 or 2 to selectedTab, and TrackingScreenEffects, keyed on
            // that value, reloads savedTrails while the dialog is open. A null organization name
            // falls back to the fixed label.
            Tab(
                selected = selectedTab.value == 2,
                onClick = { selectedTab.value = 2 },
                text = { Text(sessionManager.getActiveOrgName() ?: "Organizacja") }
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        // weight(1f) gives the list all the remaining height, so the button row below stays on
        // screen whatever the list length.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The branches are checked in order. The missing-organization prompt wins over the
                // spinner, and the list appears only when neither applies.
                selectedTab.value == 2 && activeOrgId == null -> Text(
                    text = "Wybierz aktywną organizację, aby zobaczyć jej trasy",
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center
                )
                // TrackingScreenEffects sets isLoading before calling loadTrails and clears it in
                // that call's callback, so the spinner lasts until the callback runs.
                isLoading.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The calendar is a single lazy item placed before the trails, so it scrolls
                    // away together with the list.
                    if (showCalendarView.value) {
                        item {
                            val month = currentCalendarMonth.value
                            // Highlights come from the unfiltered savedTrails, so days with trails
                            // stay marked even while another day is selected. The Set gives one
                            // lookup per cell.
                            val trailDays = savedTrails.value.map { dayKey(it.timestamp) }.toSet()
                            Column {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Nowy obiekt Calendar, bo zmiana w miejscu nie odświeży stanu.
                                    TextButton(onClick = {
                                        currentCalendarMonth.value = (month.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
                                    }) { Text("◀") }
                                    // LLLL is the standalone month name in the Polish locale, and
                                    // its first letter is capitalized for the heading.
                                    Text(
                                        text = SimpleDateFormat("LLLL yyyy", Locale("pl", "PL")).format(month.time)
                                            .replaceFirstChar { it.uppercase() },
                                        modifier = Modifier.weight(1f),
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // Calendar.add rolls the year over, so ▶ in December moves to
                                    // January of the next year and ◀ in January to the previous
                                    // December.
                                    TextButton(onClick = {
                                        currentCalendarMonth.value = (month.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
                                    }) { Text("▶") }
                                }
                                Row {
                                    // Headers start on Monday to match the offset computed below.
                                    listOf("Pn", "Wt", "Śr", "Cz", "Pt", "So", "Nd").forEach {
                                        Text(it, modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontSize = 12.sp)
                                    }
                                }
                                // Cloning before set keeps currentCalendarMonth itself unmutated.
                                // The time of day carried by month stays in first and in every
                                // cell date.
                                val first = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
                                // Tydzień zaczyna się od poniedziałku.
                                val offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7
                                // getActualMaximum follows month length and leap years, for
                                // example 29 for February 2024.
                                val daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH)
                                // The row count is the ceiling of (offset + daysInMonth) / 7.
                                // Offset 6 with 31 days gives 43 / 7 = 6 rows; offset 0 with 28
                                // days gives 34 / 7 = 4.
                                for (week in 0 until (offset + daysInMonth + 6) / 7) {
                                    Row {
                                        for (column in 0..6) {
                                            // The cell index minus offset, counted from 1. With
                                            // offset 2, week 0 column 0 gives -1 (blank) and
                                            // column 2 gives day 1; values past daysInMonth in the
                                            // last row are blank too.
                                            val day = week * 7 + column - offset + 1
                                            Box(
                                                modifier = Modifier.weight(1f).height(36.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                if (day in 1..daysInMonth) {
                                                    // Each visible cell builds its own Calendar, and
                                                    // that object becomes selectedCalendarDate when the
                                                    // cell is tapped.
                                                    val date = (first.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }
                                                    // Comparing by dayKey makes the selection match
                                                    // whatever time of day either Calendar holds.
                                                    val isSelected = selectedDate != null && dayKey(selectedDate) == dayKey(date)
                                                    // Dni z trasami są wyróżnione; kliknięcie wybiera dzień albo zdejmuje wybór.
                                                    Text(
                                                        text = "$day",
                                                        modifier = Modifier
                                                            .background(
                                                                when {
                                                                    // The selection colour takes precedence over the
                                                                    // trail-day highlight when both apply.
                                                                    isSelected -> MaterialTheme.colorScheme.primary
                                                                    dayKey(date) in trailDays -> MaterialTheme.colorScheme.primaryContainer
                                                                    else -> Color.Transparent
                                                                },
                                                                CircleShape
                                                            )
                                                            .clickable { selectedCalendarDate.value = if (isSelected) null else date }
                                                            .padding(8.dp),
                                                        color = if (isSelected) MaterialTheme.colorScheme.onPrimary else Color.Unspecified,
                                                        fontSize = 12.sp
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The message appears both when nothing is loaded and when the selected day
                    // has no trails. The calendar item above still renders, so another day can be
                    // picked.
                    if (trails.isEmpty()) {
                        item {
                            Text(
                                text = "Brak zapisanych tras",
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                    // No key is given, so Compose matches rows by position in the filtered list
                    // rather than by trail. Each row gets the filtered list as well as the full
                    // savedTrails state, selectedTab and the callbacks.
                    items(trails.size) { index ->
                        TrailListItem(
                            scope = this,
                            index = index,
                            items = trails,
                            displayedTrails = displayedTrails,
                            sessionManager = sessionManager,
                            selectedTab = selectedTab,
                            onToggleTrailDisplay = onToggleTrailDisplay,
                            onExportTrail = onExportTrail,
                            onDeleteTrail = onDeleteTrail,
                            onSetGuidedTrail = onSetGuidedTrail,
                            targetedTrail = targetedTrail,
                            guidedTrail = guidedTrail,
                            savedTrails = savedTrails
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Zaimportowany ślad od razu pojawia się na mapie, więc dialog się zamyka.
            OutlinedButton(
                onClick = {
                    showTrailsDialog.value = false
                    onImportGPX()
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("📂 Importuj GPX")
            }
            // Closing only hides the dialog, and savedTrails keeps its last value. The next
            // opening sets showTrailsDialog true again, which makes TrackingScreenEffects reload
            // the list.
            Button(
                onClick = { showTrailsDialog.value = false },
                modifier = Modifier.weight(1f)
            ) {
                Text("Zamknij")
            }
        }
    }
}
