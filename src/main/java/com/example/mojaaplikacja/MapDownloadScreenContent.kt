/*
 * Renders the offline map download screen as a composable function object that receives the
 * caller's padding. The screen shows a header with a back button, a size hint, a summary card when
 * anything is downloaded, one card per entry in PolandProvinces.provinces, and a closing info
 * card. The MutableState holders are read here to choose colors and flags, and the same holders
 * are passed down to DownloadSummaryContent and MapDownloadCardContent, so every child works on
 * shared state. These reads happen during composition, so changing downloadedProvinces or
 * downloadStatus recomposes the screen and recomputes each card's flags.
 */
package com.example.mojaaplikacja

import android.content.Context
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implementing the composable function type lets an instance be passed wherever a content lambda
 * taking PaddingValues is expected. Its dependencies are held as constructor fields instead of
 * being captured by a closure.
 */
class MapDownloadScreenContent(
    private val onBack: () -> Unit,
    private val downloadedProvinces: MutableState<List<String>>,
    private val mapManager: OfflineMapManager,
    private val totalSize: MutableState<Long>,
    private val downloadStatus: MutableState<DownloadStatus?>,
    private val context: Context
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Remembered so the scroll position survives recompositions triggered by the state changes
        // below.
        val scrollState = rememberScrollState()

        // The caller's padding is applied before the fixed 16.dp so content stays clear of any
        // bars. verticalScroll then makes the whole column scroll, because the province cards can
        // be taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nagłówek
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Text("< Powrót")
                }
                Text(
                    text = "Pobieranie Map",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // This empty spacer gives the row a third child, so SpaceBetween places the title
                // between the button and the spacer rather than pushing it to the far edge.
                Spacer(Modifier.width(64.dp))
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Opis
                Text(
                    text = "Zoom 15 • ~50-200 MB na województwo",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // Podsumowanie pobranych map
                val provinces = downloadedProvinces.value
                // The summary card and its trailing spacer are composed only when at least one
                // province name is present. With an empty list, neither appears.
                if (provinces.isNotEmpty()) {
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer
                        )
                    ) {
                        DownloadSummaryContent(
                            mapManager = mapManager,
                            downloadedProvinces = downloadedProvinces,
                            totalSize = totalSize
                        )
                    }

                    // This spacer is itself a spacedBy child, so the real gap before the first
                    // province card is 12 + 8 + 12 = 32.dp.
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // Lista województw
                PolandProvinces.provinces.forEach { province ->
                    val isDownloaded = downloadedProvinces.value.contains(province.name)
                    // isDownloading is true only when the status is non-null, its isDownloading
                    // flag is true and its provinceName equals this province's name. A null
                    // status, or one for another province, leaves the card as not downloading.
                    val currentStatus = downloadStatus.value
                    val isDownloading = currentStatus?.isDownloading == true && currentStatus?.provinceName == province.name

                    // Downloaded provinces get the secondaryContainer color and all others get
                    // surface, so the color tracks the same isDownloaded check passed to the card
                    // content.
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = if (isDownloaded)
                                MaterialTheme.colorScheme.secondaryContainer
                            else
                                MaterialTheme.colorScheme.surface
                        )
                    ) {
                        // A new MapDownloadCardContent is built on every composition for each
                        // province, and its DownloadCardContent is called inside the card. It
                        // receives the precomputed flags together with the shared state holders.
                        MapDownloadCardContent(
                            mapManager = mapManager,
                            province = province,
                            isDownloaded = isDownloaded,
                            isDownloading = isDownloading,
                            downloadStatus = downloadStatus,
                            downloadedProvinces = downloadedProvinces,
                            totalSize = totalSize,
                            context = context
                        ).DownloadCardContent()
                    }
                }

                // As with the earlier spacer, spacedBy adds 12.dp on each side, giving a 32.dp gap
                // above the info card.
                Spacer(modifier = Modifier.height(8.dp))

                // Informacja
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.tertiaryContainer
                    )
                ) {
                    Text(
                        text = "💡 Pobierz mapy do przeglądania offline. Wymagane połączenie WiFi dla dużych obszarów.",
                        modifier = Modifier.padding(16.dp),
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
