/*
 * Renders the body of one saved-trail card: the name, an optional owner and dog line, the date,
 * distance and duration, a premium-only weather summary, the rating and notes, then a row of
 * action buttons. Display choices read the selected tab and SessionManager settings. Each button's
 * click handler is built by an action constructor and kept with remember, keyed on the values it
 * captures. The targeted, guided and saved-trail MutableState holders are passed into these
 * actions, so clicks on one card can change state shared by the whole list. A trail counts as
 * targeted or guided when its timestamp matches the stored trail's timestamp.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojaaplikacja.api.SessionManager

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Content of one trail card in the saved trails list.
 */
@Composable
internal fun ColumnScope.TrailCardContent(
    trail: SavedTrail,
    format: SimpleDateFormat,
    manager: SessionManager,
    selectedTab: MutableState<Int>,
    isDisplayed: Boolean,
    onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    onExportTrail: (SavedTrail) -> Unit,
    onDeleteTrail: (SavedTrail, Int?) -> Unit,
    onSetGuidedTrail: (SavedTrail?) -> Unit,
    targetedTrail: MutableState<SavedTrail?>,
    guidedTrail: MutableState<SavedTrail?>,
    savedTrails: MutableState<List<SavedTrail>>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        // Trail name
        Text(
            text = trail.name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // Show user and dog info if in organization mode
        if (selectedTab.value == 2 && trail.userName != null) {
            // Appears only on tab 2 when a user name exists. The dog part is added only when
            // trackingMode is "dog" and dogName is non-null; otherwise the expression adds an
            // empty string.
            Text(
                text = "👤 ${trail.userName}${if (trail.trackingMode == "dog" && trail.dogName != null) " • 🐕 ${trail.dogName}" else ""}",
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 11.sp
            )
        }

        // Date
        Text(
            text = format.format(Date(trail.timestamp)),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )

        // Stats
        val distanceMeters = trail.calculateDistance() * 1000
        // The distance is calculateDistance() multiplied by 1000, and that meters value is what
        // formatDistance receives.
        val durationSeconds = trail.calculateDuration()
        // Splits the duration into hours, leftover minutes and leftover seconds. Under
        // whole-number division, 3725 gives 1, 2 and 5.
        val hours = durationSeconds / 3600
        val minutes = (durationSeconds % 3600) / 60
        val seconds = durationSeconds % 60

        // Shows the two largest units starting from the first nonzero one. 3725 gives "1h 2m" with
        // the seconds dropped, 125 gives "2m 5s", and 0 gives "0s".
        val durationText = when {
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m ${seconds}s"
            else -> "${seconds}s"
        }

        Text(
            text = "📏 ${formatDistance(distanceMeters)} • ⏱️ $durationText",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )

        // Weather data (Premium only)
        if (manager.isPremium()) {
            // Each part needs a non-null value and its own Settings flag, so any mix of parts can
            // appear.
            val weatherParts = buildString {
                // Weather icon from the saved weather code
                // A trailing space follows the icon, so a temperature written right after it stays
                // apart without a separator.
                if (trail.weatherCode != null && manager.shouldShowWeatherIcon()) {
                    append(getWeatherIcon(trail.weatherCode))
                    append(" ")
                }

                // Temperature only if enabled in Settings
                if (trail.temperature != null && manager.shouldShowTemperature()) {
                    // The temperature has one decimal. String.format uses the default locale, so
                    // the decimal separator can vary.
                    append(String.format("🌡️ %.1f°C", trail.temperature))
                }

                // Humidity only if enabled in Settings
                if (trail.humidity != null && manager.shouldShowHumidity()) {
                    // A bullet is added only if something is already written. After an icon, it
                    // follows the icon's trailing space.
                    if (isNotEmpty()) append(" • ")
                    // The humidity is rounded to a whole number, and %% prints a literal percent
                    // sign.
                    append(String.format("💧 %.0f%%", trail.humidity))
                }

                // Wind only if enabled in Settings
                val windSpeed = trail.windSpeed
                // A wind speed of zero hides the wind part even when the setting is on.
                if (windSpeed != null && windSpeed > 0 && manager.shouldShowWind()) {
                    if (isNotEmpty()) append(" • ")
                    // toInt drops the fraction, so 12.9 km/h shows as 12.
                    append("💨 ${windSpeed.toInt()} km/h ")
                    append(getWindDirectionArrow(trail.windDirection))
                }
            }

            // Skips the line entirely when every weather part was filtered out, so no empty Text
            // takes up space.
            if (weatherParts.isNotEmpty()) {
                Text(
                    text = weatherParts,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Star rating
        if (manager.shouldShowRatingsOnList() && trail.rating != null) {
            // A rating of 3 gives three stars followed by " 3/5".
            Text(
                text = "⭐".repeat(trail.rating) + " ${trail.rating}/5",
                color = Color(0xFFFFC107),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // Notes preview
        if (trail.notes?.isNotBlank() == true) {
            // The == true check treats null notes as absent, and isNotBlank also hides notes that
            // are only whitespace.
            Text(
                text = "💭 ${trail.notes}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                fontStyle = FontStyle.Italic
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Action Buttons
        Row {
            // Show/Hide trail toggle button
            IconButton(
                onClick = remember(isDisplayed, trail, onToggleTrailDisplay) {
                    // The action is rebuilt when isDisplayed, trail or the callback changes, so a
                    // click reflects the current shown or hidden state.
                    ToggleTrailAction(
                        isDisplayed, trail, onToggleTrailDisplay, targetedTrail, guidedTrail
                    )
                }
            ) {
                ToggleTrailIcon(isDisplayed)
            }

            // Share button
            IconButton(onClick = remember(onExportTrail, trail) { ExportTrailAction(onExportTrail, trail) }) {
                Icon(Icons.Default.Share, "Share Trail")
            }

            // Delete button
            // In organization tab: only admins can delete trails
            val canDeleteTrail = selectedTab.value != 2 || manager.isActiveOrgAdmin()
            if (canDeleteTrail) {
                IconButton(
                    onClick = remember(manager, onDeleteTrail, trail) {
                        // The delete action receives the selected tab and the saved-trails state,
                        // along with the manager and callback.
                        DeleteTrailAction(
                            manager, onDeleteTrail, trail, selectedTab, savedTrails
                        )
                    }
                ) {
                    Icon(Icons.Default.Delete, "Delete Trail", tint = Color.Red)
                }
            }

            if (isDisplayed) {
                // A null targetedTrail gives false, because null never equals this trail's
                // timestamp.
                val isTargeted = targetedTrail.value?.timestamp == trail.timestamp

                IconButton(
                    onClick = remember(isTargeted, trail) {
                        TargetTrailAction(
                            isTargeted, trail, targetedTrail
                        )
                    }
                ) {
                    TargetTrailIcon(isTargeted)
                }
            }

            // The guide button needs the trail to be displayed and a premium account.
            if (isDisplayed && manager.isPremium()) {
                // As with targeting, the match is by timestamp, and a null guidedTrail gives
                // false.
                val isGuided = guidedTrail.value?.timestamp == trail.timestamp

                IconButton(
                    onClick = remember(isGuided, trail, onSetGuidedTrail) {
                        GuideTrailAction(
                            isGuided, trail, onSetGuidedTrail, guidedTrail
                        )
                    }
                ) {
                    GuideTrailIcon(isGuided)
                }
            }
        }
    }
}
