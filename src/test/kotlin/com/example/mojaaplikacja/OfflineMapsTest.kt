/*
 * Tests per-province offline map storage on the "Mapy offline" screen. createAndroidComposeRule
 * launches MainActivity before setUp runs, so setUp logs in and navigates on the already running
 * activity. One test downloads Opolskie through the started service and then deletes it. The other
 * seeds the osmdroid tile cache with 10-byte tiles and marks two neighbouring provinces as
 * downloaded without using the UI. It then checks that deleting one province keeps tiles it shares
 * with the other, and that "Wyczyść wszystkie" empties the cache and resets the recorded size.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.tileprovider.cachemanager.CacheManager
import org.osmdroid.tileprovider.modules.SqlTileWriter

@RunWith(AndroidJUnit4::class)
class OfflineMapsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() {
        // The activity is already running here, so reset, registration and login all act on the
        // live app.
        TestSupport.reset()
        TestSupport.registerUser("mapy@example.pl")
        rule.logInAs("mapy@example.pl")
        rule.onNodeWithText("🗺️ Mapy offline i Sync").performClick()
        rule.onNodeWithText("Ustawienia mapy").performClick()
        rule.onNodeWithText("Mapy offline").performClick()
        rule.waitForText("Pobieranie Map")
    }

    /**
     * Opens a writer, counts the cached rows for the current tile source's name, then detaches it
     * to close the database.
     */
    private fun cachedTiles() = SqlTileWriter().run { getRowCount(OfflineMapManager.tileSource.name()).also { onDetach() } }

    /**
     * Finds a button, by its text or its content description, whose parent also contains the
     * province name. That is the button in that province's row.
     */
    private fun provinceButton(province: String, label: String) =
        rule.onNode((hasText(label) or hasContentDescription(label)) and hasParent(hasAnyDescendant(hasText(province))))

    @Test
    fun downloadsListsAndDeletesAProvince() {
        provinceButton("Opolskie", "Pobierz").performScrollTo().performClick()
        TestSupport.runStartedServices()
        rule.waitForText("Pobieranie:", substring = true)
        // The download is allowed up to 300 s, far longer than the other waits.
        rule.waitForText("✅ Pobrane: 1 województw", timeoutMs = 300_000)
        assertTrue(cachedTiles() > 0)
        assertTrue(OfflineMapManager(TestSupport.app).getDownloadedSize() > 0)

        provinceButton("Opolskie", "Usuń").performScrollTo().performClick()
        // The "✅ Pobrane" status disappears once no province is downloaded.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("✅ Pobrane", substring = true)).fetchSemanticsNodes().isEmpty() }
        assertEquals(0L, cachedTiles())
    }

    @Test
    fun deleteKeepsTilesOfAnotherDownloadedProvinceAndClearAllEmptiesTheCache() {
        val manager = OfflineMapManager(TestSupport.app)
        val source = OfflineMapManager.tileSource
        // The set of tiles covering the province's bounding box at MIN_ZOOM.
        fun tiles(name: String) = CacheManager.getTilesCoverage(PolandProvinces.provinces.first { it.name == name }.boundingBox, OfflineMapManager.MIN_ZOOM).toSet()
        val pomorskie = tiles("Pomorskie")
        val kujawskie = tiles("Kujawsko-Pomorskie")
        // Neighbouring provinces overlap. The deletion check needs at least one tile that belongs
        // to both.
        val shared = pomorskie intersect kujawskie
        assertTrue(shared.isNotEmpty())
        val writer = SqlTileWriter()
        (pomorskie + kujawskie).forEach { writer.saveFile(source, it, ByteArray(10).inputStream(), null) }
        manager.markDownloaded("Pomorskie", 10L * pomorskie.size)
        manager.markDownloaded("Kujawsko-Pomorskie", 10L * kujawskie.size)
        // Marking alone updates the screen to two downloaded provinces, with no clicks.
        rule.waitForText("✅ Pobrane: 2 województw")

        provinceButton("Pomorskie", "Usuń").performScrollTo().performClick()
        rule.waitForText("✅ Pobrane: 1 województw")
        // Tiles shared with the still-downloaded Kujawsko-Pomorskie stay, while tiles only
        // Pomorskie covered are gone.
        assertTrue(shared.all { writer.exists(source, it) })
        assertTrue((pomorskie - shared).none { writer.exists(source, it) })

        rule.onNodeWithText("Wyczyść wszystkie").performScrollTo().performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("✅ Pobrane", substring = true)).fetchSemanticsNodes().isEmpty() }
        assertEquals(0L, cachedTiles())
        assertEquals(0L, manager.getDownloadedSize())
        // Closes the writer used to seed and inspect the cache.
        writer.onDetach()
    }
}
