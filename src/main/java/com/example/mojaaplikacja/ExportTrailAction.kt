package com.example.mojaaplikacja

/** Udostępnia ślad jako plik GPX. */
internal class ExportTrailAction(
    private val onExportTrail: (SavedTrail) -> Unit,
    private val trail: SavedTrail
) : () -> Unit {
    override fun invoke() {
        onExportTrail(trail)
    }
}
