package com.example.mojaaplikacja

import androidx.compose.runtime.MutableState
import com.example.mojaaplikacja.api.SessionManager

/**
 * Usuwa ślad: z zakładki organizacji (2) tylko z aktywnej organizacji (własna kopia autora
 * zostaje), z pozostałych zakładek sam ślad. Lista w dialogu traci go od razu.
 */
internal class DeleteTrailAction(
    private val sessionManager: SessionManager,
    private val onDeleteTrail: (SavedTrail, Int?) -> Unit,
    private val trail: SavedTrail,
    private val selectedTab: MutableState<Int>,
    private val savedTrails: MutableState<List<SavedTrail>>
) : () -> Unit {
    override fun invoke() {
        val organizationId = if (selectedTab.value == 2) sessionManager.getActiveOrgId() else null
        onDeleteTrail(trail, organizationId)
        savedTrails.value = savedTrails.value.filter { it.timestamp != trail.timestamp }
    }
}
