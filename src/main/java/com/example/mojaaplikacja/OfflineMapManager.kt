/*
 * Tracks offline maps in one private SharedPreferences file. The file holds a single download
 * status record and, for each province, a size entry whose presence marks that province as
 * downloaded. Deleting goes through osmdroid's SqlTileWriter once for each zoom level from
 * MIN_ZOOM to MAX_ZOOM. The size keys are removed after the tiles, so the downloaded list and the
 * total size follow the cache.
 */
package com.example.mojaaplikacja

import android.content.Context
import org.osmdroid.tileprovider.cachemanager.CacheManager
import org.osmdroid.tileprovider.modules.SqlTileWriter
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource

/**
 * Mapy offline: kafelki województw w cache osmdroid (filesDir/offline_maps, ustawiane w MainActivity),
 * stan pobierania zapisywany przez MapDownloadService i lista pobranych województw.
 */
class OfflineMapManager(context: Context) {

    companion object {
        /**
         * The inclusive zoom range used for deletion. 8..15 covers eight levels, so deleteProvince
         * issues eight delete calls.
         */
        const val MIN_ZOOM = 8
        const val MAX_ZOOM = 15
        private const val PREFS = "offline_maps"
        private const val KEY_DOWNLOADED = "downloaded_provinces"

        /** Źródło kafelków map i pobierania; adres serwera z ustawienia "tiles.base.url". */
        val tileSource: OnlineTileSourceBase = System.getProperty("tiles.base.url")
            ?.let { XYTileSource(TileSourceFactory.MAPNIK.name(), 0, 19, 256, ".png", arrayOf(it)) }
            ?: TileSourceFactory.MAPNIK
    }

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getDownloadStatus(): DownloadStatus? {
        // status_message serves as the marker key. Without it no status was ever saved, and the
        // caller gets null. The other fields fall back to false, null and 0 when they are missing.
        if (!prefs.contains("status_message")) return null
        return DownloadStatus(
            isDownloading = prefs.getBoolean("status_downloading", false),
            provinceName = prefs.getString("status_province", null),
            progress = prefs.getFloat("status_progress", 0f),
            message = prefs.getString("status_message", "") ?: ""
        )
    }

    fun setDownloadStatus(status: DownloadStatus) {
        prefs.edit()
            .putBoolean("status_downloading", status.isDownloading)
            .putString("status_province", status.provinceName)
            .putFloat("status_progress", status.progress)
            .putString("status_message", status.message)
            .apply()
    }

    /**
     * A province counts as downloaded only if its size_<name> key exists. The result follows the
     * order of PolandProvinces.provinces, and any saved name that is not in that list is ignored.
     */
    fun getDownloadedProvinces(): List<String> =
        PolandProvinces.provinces.map { it.name }.filter { prefs.contains("size_$it") }

    /** Suma bajtów kafelków pobranych dla zapisanych województw. */
    fun getDownloadedSize(): Long = getDownloadedProvinces().sumOf { prefs.getLong("size_$it", 0L) }

    fun markDownloaded(provinceName: String, bytes: Long) {
        // Saving again for the same province overwrites the earlier size, so a repeated download
        // is not counted twice in getDownloadedSize.
        prefs.edit().putLong("size_$provinceName", bytes).apply()
    }

    /** Usuwa kafelki województwa, poza tymi, które leżą w innych pobranych województwach. */
    fun deleteProvince(provinceName: String) {
        // A name that matches no province returns at once, leaving both the tiles and the
        // preferences untouched.
        val province = PolandProvinces.provinces.firstOrNull { it.name == provinceName } ?: return
        val others = PolandProvinces.provinces.filter { it.name != provinceName && it.name in getDownloadedProvinces() }
        val writer = SqlTileWriter()
        // Each zoom level gets one delete call: this province's tile rectangle at that zoom minus
        // the rectangles of the other downloaded provinces at the same zoom.
        for (zoom in MIN_ZOOM..MAX_ZOOM) {
            writer.delete(
                tileSource.name(), zoom,
                listOf(CacheManager.getTilesRect(province.boundingBox, zoom)),
                others.map { CacheManager.getTilesRect(it.boundingBox, zoom) }
            )
        }
        // The writer is released only after all levels are processed. The size key goes last, so
        // the province stays listed until its tiles are gone.
        writer.onDetach()
        prefs.edit().remove("size_$provinceName").apply()
    }

    fun clearAllTiles() {
        val writer = SqlTileWriter()
        // purgeCache empties the whole tile cache. Every province size key is then removed in a
        // single edit, so getDownloadedProvinces returns an empty list afterwards.
        writer.purgeCache()
        writer.onDetach()
        val editor = prefs.edit()
        PolandProvinces.provinces.forEach { editor.remove("size_${it.name}") }
        editor.apply()
    }
}
