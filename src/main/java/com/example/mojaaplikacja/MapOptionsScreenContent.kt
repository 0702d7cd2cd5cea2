/*
 * Builds an options screen as an object the caller invokes from composition, with a header row and
 * a scrollable column of coloured cards. Each card forwards a tap to one of the callbacks held in
 * the constructor, so navigation and side effects stay with the caller. The last card instead
 * hands the three caller-owned MutableState holders to appUpdateCheck and launches the block it
 * returns in the supplied CoroutineScope. The class keeps no state of its own, so recomposition
 * only re-reads the constructor values.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Zawartość ekranu opcji: nagłówek z powrotem i lista kart z poszczególnymi opcjami. */
internal class MapOptionsScreenContent(
    private val onBack: () -> Unit,
    private val onMapSettings: () -> Unit,
    private val onProfile: () -> Unit,
    private val onMyDogs: () -> Unit,
    private val onTrailOptions: () -> Unit,
    private val onOrganization: () -> Unit,
    private val onEmergencyContacts: () -> Unit,
    private val scope: CoroutineScope,
    private val updateDialogApkUrl: MutableState<String?>,
    private val updateDialogMessage: MutableState<String?>,
    private val showUpdateDialog: MutableState<Boolean>
) {
    /**
     * Declaring invoke as an operator lets callers write content(padding) as if it were a
     * composable function, and the annotation means it can only be called from composition.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The caller's padding is applied first, then 16 dp of inner margin, and only then
        // verticalScroll, so the scrolling area stays inside both margins; rememberScrollState
        // keeps the scroll offset across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // With SpaceBetween and three children, the back button sits at the left edge, the
            // title sits between them, and the last child sits at the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Text(text = "Wstecz")
                }
                Text(
                    text = "Opcje",
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
                // This fixed 64 dp gap is the right-hand third child that SpaceBetween balances
                // against the button, and it is the same Spacer as the imported one.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(64.dp))
            }
            Spacer(modifier = Modifier.height(16.dp))
            // spacedBy puts 16 dp only between neighbouring cards, never before the first or after
            // the last, so the gap above the list comes from the Spacer before it.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // clickable on the Card modifier makes the whole full-width card the tap target,
                // and each tap calls onMapSettings directly with no extra state.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onMapSettings() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF607D8B)
                    )
                ) {
                    Text(text = "Ustawienia mapy", modifier = Modifier.padding(16.dp))
                }
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onProfile() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF00897B)
                    )
                ) {
                    Text(text = "Profil", modifier = Modifier.padding(16.dp))
                }
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onMyDogs() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF8D6E63)
                    )
                ) {
                    Text(text = "Moje psy", modifier = Modifier.padding(16.dp))
                }
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onTrailOptions() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFFF9800)
                    )
                ) {
                    Text(text = "Opcje tras", modifier = Modifier.padding(16.dp))
                }
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onOrganization() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF9C27B0)
                    )
                ) {
                    Text(text = "Organizacja", modifier = Modifier.padding(16.dp))
                }
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onEmergencyContacts() },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFFF3B30)
                    )
                ) {
                    Text(text = "Kontakty alarmowe", modifier = Modifier.padding(16.dp))
                }
                // Unlike the other cards, this one does not call a callback; it starts work in the
                // coroutine scope passed to the constructor.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable {
                        // appUpdateCheck is evaluated on every tap with the current state holders,
                        // its result becomes the block of a new coroutine, and that coroutine
                        // lives within scope, so it is bounded by that scope's lifetime rather
                        // than by this card's.
                        scope.launch(block = appUpdateCheck(updateDialogApkUrl, updateDialogMessage, showUpdateDialog))
                    },
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF1565C0)
                    )
                ) {
                    Text(text = "Sprawdź aktualizacje", modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}
