/*
 * Renders the body of one saved-trail card as a vertical stack: the name, an optional author line,
 * the date, distance and duration, a premium weather line, the rating, the notes, and then a row
 * of action buttons. The class holds the trail, its callbacks and shared MutableState holders for
 * the selected tab, targeted trail, guided trail and saved-trails list. Calling it as a composable
 * reads those states, so the card recomposes when they change. Each button's click handler is an
 * action object created with remember and given the same holders. Tab 2, the displayed flag and
 * SessionManager checks decide which buttons appear.
 */
package com.example.mojaaplikacja

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
 * isDisplayed is a plain Boolean fixed at construction, so a change in display status needs a new
 * instance; the MutableState fields are shared holders that other cards and callers also see.
 */
internal class TrailCardColumnContent(
    private val trail: SavedTrail,
    private val dateFormat: SimpleDateFormat,
    private val sessionManager: SessionManager,
    private val selectedTab: MutableState<Int>,
    private val isDisplayed: Boolean,
    private val onToggleTrailDisplay: (SavedTrail, Boolean) -> Unit,
    private val onExportTrail: (SavedTrail) -> Unit,
    private val onDeleteTrail: (SavedTrail, Int?) -> Unit,
    private val onSetGuidedTrail: (SavedTrail?) -> Unit,
    private val targetedTrail: MutableState<SavedTrail?>,
    private val guidedTrail: MutableState<SavedTrail?>,
    private val savedTrails: MutableState<List<SavedTrail>>
) {
    /**
     * The operator invoke lets a caller render the content as content(scope); it lays out its own
     * full-width Column with 12dp padding.
     */
    @Composable
    operator fun invoke(
        column: ColumnScope
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            Text(
                text = trail.name,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The author line shows only on tab 2 and only when userName is set; the dog name is
            // appended only when trackingMode is exactly "dog" and dogName is non-null.
            if (selectedTab.value == 2 && trail.userName != null) {
                Text(
                    text = buildString {
                        append("👤 ")
                        append(trail.userName)
                        if (trail.trackingMode == "dog" && trail.dogName != null) {
                            append(" • 🐕 ")
                            append(trail.dogName)
                        }
                    },
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.secondary
                )
            }
            // Date(Long) takes epoch milliseconds, so timestamp is read as milliseconds; the
            // pattern and locale come from the injected dateFormat.
            Text(
                text = dateFormat.format(Date(trail.timestamp)),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The result of calculateDistance is scaled by 1000 before formatDistance turns it
            // into text.
            val distance = trail.calculateDistance() * 1000
            val duration = trail.calculateDuration()
            // The duration is read as whole seconds and split with integer division: 3725 gives 1h
            // 2m 5s and shows "1h 2m" with the seconds dropped, 125 shows "2m 5s", and 45 shows
            // "45s".
            val hours = duration / 3600
            val minutes = duration % 3600 / 60
            val seconds = duration % 60
            Text(
                text = "📏 ${formatDistance(distance)} • ⏱️ ${
                    when {
                        hours > 0 -> "${hours}h ${minutes}m"
                        minutes > 0 -> "${minutes}m ${seconds}s"
                        else -> "${seconds}s"
                    }
                }",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium
            )
            // The weather line appears only for premium users, and each part needs both a non-null
            // value and its own SessionManager display switch.
            if (sessionManager.isPremium()) {
                val weatherInfo = buildString {
                    if (trail.weatherCode != null && sessionManager.shouldShowWeatherIcon()) {
                        append(getWeatherIcon(trail.weatherCode))
                        // The trailing space separates the icon from the temperature, which adds
                        // no separator of its own.
                        append(" ")
                    }
                    if (trail.temperature != null && sessionManager.shouldShowTemperature()) {
                        // String.format uses the default locale, so 21.46 becomes "21.5" or "21,5"
                        // depending on the device.
                        append("🌡️ %.1f°C".format(trail.temperature))
                    }
                    if (trail.humidity != null && sessionManager.shouldShowHumidity()) {
                        // " • " goes in only when earlier text exists, so the line never starts
                        // with a separator.
                        if (length > 0) {
                            append(" • ")
                        }
                        // %.0f rounds, so 63.6 shows as "64%", and %% prints a literal percent
                        // sign.
                        append("💧 %.0f%%".format(trail.humidity))
                    }
                    val windSpeed = trail.windSpeed
                    // Wind is left out when the speed is zero or negative, and toInt truncates, so
                    // 12.9 shows as 12 km/h; the direction arrow comes from getWindDirectionArrow.
                    if (windSpeed != null && windSpeed > 0 && sessionManager.shouldShowWind()) {
                        if (length > 0) {
                            append(" • ")
                        }
                        append("💨 ${windSpeed.toInt()} km/h ")
                        append(getWindDirectionArrow(trail.windDirection))
                    }
                }
                // If every weather part was skipped, no Text is emitted, so no empty row takes up
                // space.
                if (weatherInfo.isNotEmpty()) {
                    Text(
                        text = weatherInfo,
                        fontSize = 11.sp,
                        color = MaterialTheme.colorScheme.tertiary,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            if (sessionManager.shouldShowRatingsOnList() && trail.rating != null) {
                // One star is drawn per rating point, followed by the number: a rating of 4 gives
                // "⭐⭐⭐⭐ 4/5".
                val stars = "⭐".repeat(trail.rating) + " ${trail.rating}/5"
                Text(
                    text = stars,
                    fontSize = 12.sp,
                    color = Color(0xFFFFC107),
                    fontWeight = FontWeight.Medium
                )
            }
            // The safe call yields null for missing notes, and null == true is false, so both null
            // and blank notes are hidden.
            if (trail.notes?.isNotBlank() == true) {
                Text(
                    text = "💭 ${trail.notes}",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontStyle = FontStyle.Italic
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
            ) {
                // The action is rebuilt only when isDisplayed, trail or the callback changes;
                // targetedTrail and guidedTrail are not keys because the same holder objects are
                // passed each time.
                val toggleAction = remember(isDisplayed, trail, onToggleTrailDisplay) {
                    ToggleTrailAction(
                        isDisplayed,
                        trail,
                        onToggleTrailDisplay,
                        targetedTrail,
                        guidedTrail
                    )
                }
                IconButton(
                    onClick = toggleAction,
                    modifier = Modifier,
                    colors = IconButtonDefaults.iconButtonColors()
                ) {
                    ToggleTrailIcon(isDisplayed)
                }
                // The export button always shows, and its action is rebuilt only when the callback
                // or the trail changes.
                val exportAction = remember(onExportTrail, trail) {
                    ExportTrailAction(onExportTrail, trail)
                }
                IconButton(
                    onClick = exportAction,
                    modifier = Modifier,
                    colors = IconButtonDefaults.iconButtonColors()
                ) {
                    ExportTrailIcon()
                }
                // On tab 2 only an active organisation admin may delete trails
                if (selectedTab.value != 2 ||
                    sessionManager.isActiveOrgAdmin()
                ) {
                    // The delete action also gets the selectedTab and savedTrails holders; they
                    // are not remember keys, so it sees their current values through the holders.
                    val deleteAction = remember(sessionManager, onDeleteTrail, trail) {
                        DeleteTrailAction(
                            sessionManager,
                            onDeleteTrail,
                            trail,
                            selectedTab,
                            savedTrails
                        )
                    }
                    IconButton(
                        onClick = deleteAction,
                        modifier = Modifier,
                        colors = IconButtonDefaults.iconButtonColors()
                    ) {
                        DeleteTrailIcon()
                    }
                }
                // The target button shows only while the trail is displayed; trails are matched by
                // timestamp, so any trail with the same timestamp as the targeted one also counts
                // as targeted.
                if (isDisplayed) {
                    val isTargeted =
                        targetedTrail.value?.timestamp == trail.timestamp
                    // Keying on isTargeted builds a fresh action whenever targeting flips, so the
                    // click sees the current state.
                    val selectAction = remember(isTargeted, trail) {
                        TargetTrailAction(
                            isTargeted,
                            trail,
                            targetedTrail
                        )
                    }
                    IconButton(
                        onClick = selectAction,
                        modifier = Modifier,
                        colors = IconButtonDefaults.iconButtonColors()
                    ) {
                        TargetTrailIcon(isTargeted)
                    }
                }
                // The guide button needs the trail displayed and a premium session, and it
                // compares guidedTrail by timestamp in the same way as targeting.
                if (isDisplayed && sessionManager.isPremium()) {
                    val isGuided =
                        guidedTrail.value?.timestamp == trail.timestamp
                    val guideAction = remember(isGuided, trail, onSetGuidedTrail) {
                        GuideTrailAction(
                            isGuided,
                            trail,
                            onSetGuidedTrail,
                            guidedTrail
                        )
                    }
                    IconButton(
                        onClick = guideAction,
                        modifier = Modifier,
                        colors = IconButtonDefaults.iconButtonColors()
                    ) {
                        GuideTrailIcon(isGuided)
                    }
                }
            }
        }
    }
}
