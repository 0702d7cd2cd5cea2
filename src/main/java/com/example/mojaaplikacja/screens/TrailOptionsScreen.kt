/*
 * Shows a scrollable settings screen for trail options and writes each change straight back
 * through SessionManager. Each setting is read once into local Compose state when the screen first
 * composes. Each control's handler then updates that state and calls the matching SessionManager
 * setter in the same step, so what is shown and what is stored change together. The three
 * trail-rating switches are always visible, while the weather switches, the adventure-mode sliders
 * and the alert-type dialog appear only while isPremium() returns true. The back button only calls
 * onBack, and there is no separate save step.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.SessionManager

/**
 * Ekran opcji tras - ocena tras, dane pogodowe i tryb przygody
 */
@Composable
fun TrailOptionsScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit
) {
    // Stan ustawień - opcje tras
    var askRatingAfterTrail by remember { mutableStateOf(sessionManager.shouldAskRatingAfterTrail()) }
    // Like the other settings, this is read from SessionManager once, on first composition.
    // remember keeps the value across recompositions, so a change made to SessionManager elsewhere
    // while this screen is open does not show up here.
    var requireNotes by remember { mutableStateOf(sessionManager.shouldRequireNotes()) }
    var showRatingsOnList by remember { mutableStateOf(sessionManager.shouldShowRatingsOnList()) }
    
    // Stan ustawień - dane pogodowe (tylko dla użytkowników Premium)
    var showTemperature by remember { mutableStateOf(sessionManager.shouldShowTemperature()) }
    // The four weather flags are read and held even for users who are not premium. Only their
    // controls are hidden, so the stored values stay as they are.
    var showHumidity by remember { mutableStateOf(sessionManager.shouldShowHumidity()) }
    var showWeatherIcon by remember { mutableStateOf(sessionManager.shouldShowWeatherIcon()) }
    var showWind by remember { mutableStateOf(sessionManager.shouldShowWind()) }
    
    // Stan ustawień - tryb przygody (tylko dla użytkowników Premium)
    var guidanceDistanceThreshold by remember { mutableStateOf(sessionManager.getGuidanceDistanceThreshold()) }
    // Alert frequency in seconds, as the slider label shows. The slider below offers only 5 to 30.
    var guidanceAlertFrequency by remember { mutableStateOf(sessionManager.getGuidanceAlertFrequency()) }
    // The type is stored as a string. This screen writes only "vibration", "sound" or "both", but
    // any other value read here, such as "none", is still handled by the else branches below.
    var guidanceAlertType by remember { mutableStateOf(sessionManager.getGuidanceAlertType()) }
    
    // Scaffold's inner padding is applied first and the screen's own 16dp margin second.
    // verticalScroll comes last, so the whole padded column scrolls when the premium sections make
    // it taller than the screen.
    Scaffold { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Nagłówek
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only hands control back to the caller, because each setting has already been
                // saved by its own handler.
                TextButton(onClick = onBack) {
                    Text("Wstecz")
                }
                Text(
                    "Opcje śladów",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // A fixed-width third child of the SpaceBetween row, so the title sits between the
                // back button and this gap instead of being pushed to the right edge.
                Spacer(Modifier.width(64.dp))
            }
            
            // This spacer is itself a Column child, so the spacedBy gap applies on both sides of
            // it. The header to section title distance is 16 + 16 + 16 = 48dp.
            Spacer(Modifier.height(16.dp))
            
            // Sekcja: Ocena tras
            Text(
                "Ocena tras",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // Opcja: Pytaj o ocenę trasy po zakończeniu
            Card(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) gives the label column all the width the switch does not need, so
                    // long text wraps instead of pushing the switch out of the card.
                    Column(Modifier.weight(1f)) {
                        Text("Pytaj o ocenę trasy po zakończeniu")
                        Text(
                            "Pokazuj okno oceny trasy po zapisaniu",
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // The switch is drawn only from the local state, so the handler must update
                    // that state as well as persist it. Calling the setter alone would leave the
                    // switch unchanged, since the remembered value is never read from
                    // SessionManager again.
                    Switch(
                        checked = askRatingAfterTrail,
                        onCheckedChange = { newValue ->
                            askRatingAfterTrail = newValue
                            sessionManager.setAskRatingAfterTrail(newValue)
                        }
                    )
                }
            }
            
            // Opcja: Wymagaj dodania notatek
            Card(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("Wymagaj dodania notatek do trasy")
                        Text(
                            "Nie pozwalaj zapisywać bez notatek",
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // The same pattern applies here: local state first, then SessionManager. This
                    // screen only stores the flag and does not check for notes itself.
                    Switch(
                        checked = requireNotes,
                        onCheckedChange = { newValue ->
                            requireNotes = newValue
                            sessionManager.setRequireNotes(newValue)
                        }
                    )
                }
            }

            // Opcja: Pokazuj oceny trasy na liście
            Card(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("Pokazuj oceny trasy na liście")
                        Text(
                            "Wyświetlaj oceny obok tras",
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // Persisted on every toggle, with no confirmation or undo.
                    Switch(
                        checked = showRatingsOnList,
                        onCheckedChange = { newValue ->
                            showRatingsOnList = newValue
                            sessionManager.setShowRatingsOnList(newValue)
                        }
                    )
                }
            }

            // Ustawienia danych pogodowych (tylko dla użytkowników Premium)
            if (sessionManager.isPremium()) {
                // isPremium() is evaluated on every recomposition. When it is false, this whole
                // block leaves composition, but the weather state above keeps its values. The
                // spacer sits between two 16dp spacedBy gaps, giving 40dp before the section
                // title.
                Spacer(Modifier.height(8.dp))

                Text(
                    "Dane pogodowe 🌤️",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp)
                )

                Text(
                    "Wybierz które informacje pogodowe mają być wyświetlane na liście tras",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(bottom = 8.dp)
                )

                // Each of the four weather cards uses a single weighted Text, not the
                // title-plus-subtitle column of the rating options.
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("Pokazuj temperaturę", modifier = Modifier.weight(1f))
                        // Each weather switch has its own SessionManager setter. Toggling one
                        // leaves the other three flags as they are, so all four may be off at the
                        // same time.
                        Switch(
                            checked = showTemperature,
                            onCheckedChange = { newValue ->
                                showTemperature = newValue
                                sessionManager.setShowTemperature(newValue)
                            }
                        )
                    }
                }

                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("Pokazuj wilgotność", modifier = Modifier.weight(1f))
                        Switch(
                            checked = showHumidity,
                            onCheckedChange = { newValue ->
                                showHumidity = newValue
                                sessionManager.setShowHumidity(newValue)
                            }
                        )
                    }
                }

                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("Pokazuj ikonę pogody", modifier = Modifier.weight(1f))
                        Switch(
                            checked = showWeatherIcon,
                            onCheckedChange = { newValue ->
                                showWeatherIcon = newValue
                                sessionManager.setShowWeatherIcon(newValue)
                            }
                        )
                    }
                }

                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("Pokazuj wiatr", modifier = Modifier.weight(1f))
                        Switch(
                            checked = showWind,
                            onCheckedChange = { newValue ->
                                showWind = newValue
                                sessionManager.setShowWind(newValue)
                            }
                        )
                    }
                }
            }
            
            // Ustawienia trybu przygody (tylko dla użytkowników Premium)
            if (sessionManager.isPremium()) {
                // This is the same premium gate as the weather block, repeated as a second block.
                // As there, the spacer yields 16 + 8 + 16 = 40dp above the section title.
                Spacer(Modifier.height(8.dp))
                
                Text(
                    "🚩 Ustawienia trybu przygody",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                
                Text(
                    "Otrzymuj alerty gdy pies zbacza z wybranego śladu podczas tropienia",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                
                // Opcja: Próg odległości
                Card(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The headline and the current value sit on the left, and the slider is
                    // trailing content fixed at 120dp wide.
                    ListItem(
                        headlineContent = { Text("🐕 Próg odległości od śladu") },
                        supportingContent = {
                            Text(
                                "Odległość działania: ${guidanceDistanceThreshold}m",
                                fontSize = 11.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        },
                        trailingContent = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // valueRange 5..50 with steps = 8 gives 8 stops between the two
                                // ends, so 10 positions spaced (50 - 5) / 9 = 5m apart: 5, 10,
                                // ..., 50. onValueChange fires while dragging, so each value
                                // passed on the way is written to SessionManager, not just the
                                // last one. toInt() truncates the float before it is stored and
                                // shown.
                                Slider(
                                    value = guidanceDistanceThreshold.toFloat(),
                                    onValueChange = { newValue ->
                                        guidanceDistanceThreshold = newValue.toInt()
                                        sessionManager.setGuidanceDistanceThreshold(newValue.toInt())
                                    },
                                    valueRange = 5f..50f,
                                    steps = 8,
                                    modifier = Modifier.width(120.dp)
                                )
                            }
                        }
                    )
                }
                
                // Between these cards the gap becomes 16 + 8 + 16 = 40dp instead of the column's
                // usual 16dp.
                Spacer(Modifier.height(8.dp))
                
                // Opcja: Częstotliwość ostrzeżeń
                Card(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Range 5..30 with steps = 4 gives 6 positions, 5s apart: 5, 10, 15, 20, 25,
                    // 30. As with the distance slider, each intermediate value is persisted while
                    // dragging.
                    ListItem(
                        headlineContent = { Text("📳 Częstotliwość ostrzeżeń") },
                        supportingContent = {
                            Text(
                                "Nie częściej niż co ${guidanceAlertFrequency} s",
                                fontSize = 11.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        },
                        trailingContent = {
                            Slider(
                                value = guidanceAlertFrequency.toFloat(),
                                onValueChange = { newValue ->
                                    guidanceAlertFrequency = newValue.toInt()
                                    sessionManager.setGuidanceAlertFrequency(newValue.toInt())
                                },
                                valueRange = 5f..30f,
                                steps = 4,
                                modifier = Modifier.width(120.dp)
                            )
                        }
                    )
                }
                
                Spacer(Modifier.height(8.dp))
                
                // Opcja: Typ ostrzeżenia
                Card(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Dialog visibility lives inside this card's content and starts closed. It is
                    // discarded if the premium block leaves composition, so returning to the
                    // section shows the dialog closed.
                    var showDialog by remember { mutableStateOf(false) }

                    // The subtitle shows the full name of the current type. Any string other than
                    // the three known ones, such as "none", falls to the else branch and reads as
                    // sound only, the same as "sound".
                    ListItem(
                        headlineContent = { Text("🔊 Typ ostrzeżeń") },
                        supportingContent = {
                            val label = when (guidanceAlertType) {
                                "vibration" -> "Tylko wibracja"
                                "sound" -> "Tylko dźwięk"
                                "both" -> "Wibracja + Dźwięk"
                                else -> "Dźwięk"
                            }
                            Text(
                                label,
                                fontSize = 11.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        },
                        trailingContent = {
                            Button(
                                onClick = { showDialog = true },
                                modifier = Modifier.width(100.dp)
                            ) {
                                // This is a short form of the same mapping, so the label fits the
                                // 100dp button on one line. Unknown values again show as sound.
                                Text(
                                    when (guidanceAlertType) {
                                        "vibration" -> "Wibracja"
                                        "sound" -> "Dźwięk"
                                        "both" -> "Oba"
                                        else -> "Dźwięk"
                                    },
                                    fontSize = 11.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    )

                    // Dismissing the dialog only closes it. Each checkbox change has already been
                    // saved, so there is nothing to cancel or revert.
                    if (showDialog) {
                        AlertDialog(
                            onDismissRequest = { showDialog = false },
                            title = { Text("🔊 Typ ostrzeżeń") },
                            text = {
                                Column {
                                    Text("Jak powinny być Ci przekazywane ostrzeżenia podczas tropienia?", modifier = Modifier.padding(bottom = 12.dp))

                                    // The two checkbox rows are two views of one string. Vibration
                                    // is ticked for "vibration" or "both", and sound is ticked for
                                    // "sound" or "both".
                                    Row(
                                        Modifier.padding(vertical = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // Any change, checked or unchecked, stores the new type
                                        // and closes the dialog at once. Ticking the second box
                                        // therefore needs the dialog opened again.
                                        Checkbox(
                                            checked = guidanceAlertType == "vibration" || guidanceAlertType == "both",
                                            onCheckedChange = { isChecked ->
                                                val newType = if (isChecked) {
                                                    // This branch runs only when the box was unticked,
                                                    // meaning the type was "sound", "none" or unknown.
                                                    // "sound" becomes "both", and anything else becomes
                                                    // "vibration" alone.
                                                    when (guidanceAlertType) {
                                                        "sound" -> "both"
                                                        "none" -> "vibration"
                                                        else -> "vibration"
                                                    }
                                                } else {
                                                    // Unticking vibration always yields "sound". From
                                                    // "both" this drops vibration, and from "vibration"
                                                    // it switches to sound, so one channel stays
                                                    // selected.
                                                    if (guidanceAlertType == "both") "sound" else "sound"
                                                }
                                                guidanceAlertType = newType
                                                sessionManager.setGuidanceAlertType(newType)
                                                showDialog = false
                                            }
                                        )
                                        Column {
                                            Text("Wibracja")
                                            Text("Subtelne drganie telefonu", fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                        }
                                    }

                                    Row(
                                        Modifier.padding(vertical = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        Checkbox(
                                            checked = guidanceAlertType == "sound" || guidanceAlertType == "both",
                                            onCheckedChange = { isChecked ->
                                                val newType = if (isChecked) {
                                                    // This mirrors the vibration box. Ticking sound
                                                    // while only vibration is set gives "both", and any
                                                    // other state gives "sound".
                                                    when (guidanceAlertType) {
                                                        "vibration" -> "both"
                                                        "none" -> "sound"
                                                        else -> "sound"
                                                    }
                                                } else {
                                                    // Unticking sound from "both" leaves "vibration".
                                                    // From "sound" the result is "sound" again, so the
                                                    // box stays ticked when it is the only channel. The
                                                    // value is still rewritten and the dialog closed.
                                                    if (guidanceAlertType == "both") "vibration" else "sound"
                                                }
                                                guidanceAlertType = newType
                                                sessionManager.setGuidanceAlertType(newType)
                                                showDialog = false
                                            }
                                        )
                                        Column {
                                            Text("Dźwięk")
                                            Text("Krótki sygnał dźwiękowy", fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                        }
                                    }

                                }
                            },
                            confirmButton = {
                                TextButton(onClick = { showDialog = false }) {
                                    // Closes the dialog without writing anything, because the
                                    // checkbox handlers have already saved the type.
                                    Text("Gotowe")
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
