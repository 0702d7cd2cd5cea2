/*
 * Downloads every tile that covers a province's bounding box across the zoom range into the
 * osmdroid SQLite cache. The work runs on a background thread while the service is in the
 * foreground as a data-sync service. onStartCommand accepts only the start action for a known
 * province while no download runs; it then posts the notification, sets isRunning and starts the
 * thread. The thread fetches each tile over HTTP, writes tiles through TileCache in batched
 * transactions, and reports progress and a final message through OfflineMapManager. At the end it
 * clears isRunning and stops the service.
 */
package com.example.mojaaplikacja

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.cachemanager.CacheManager
import org.osmdroid.tileprovider.modules.SqlTileWriter

/**
 * Foreground service pobierający kafelki województwa (OfflineMapManager.MIN_ZOOM..MAX_ZOOM) do cache
 * osmdroid; postęp zapisuje w stanie, który odpytuje ekran pobierania.
 */
class MapDownloadService : Service() {

    companion object {
        private const val CHANNEL_ID = "map_download_channel"
        private const val NOTIFICATION_ID = 3001
    }

    @Volatile
    private var isRunning = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val provinceName = intent?.getStringExtra("province_name")
        val province = PolandProvinces.provinces.firstOrNull { it.name == provinceName }
        // A request for another province during a download is dropped, not queued.
        if (intent?.action != "com.example.mojaaplikacja.START_MAP_DOWNLOAD" || province == null || isRunning) {
            return START_NOT_STICKY
        }
        startForegroundNotification(province.name)
        isRunning = true
        val mapManager = OfflineMapManager(this)
        thread(name = "map-download") {
            downloadProvince(mapManager, province)
            isRunning = false
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun downloadProvince(mapManager: OfflineMapManager, province: Province) {
        val tiles = CacheManager.getTilesCoverage(province.boundingBox, OfflineMapManager.MIN_ZOOM, OfflineMapManager.MAX_ZOOM)
        val tileSource = OfflineMapManager.tileSource
        val writer = TileCache()
        var bytes = 0L
        var failed = 0
        // Kafelki zapisywane są w transakcjach po 500, a nie każdy osobno.
        writer.database.beginTransaction()
        tiles.forEachIndexed { index, tile ->
            if (index % 500 == 0) {
                writer.database.setTransactionSuccessful()
                writer.database.endTransaction()
                writer.database.beginTransaction()
                mapManager.setDownloadStatus(
                    DownloadStatus(true, province.name, index.toFloat() / tiles.size, "Pobieranie: $index / ${tiles.size} kafelków")
                )
            }
            // Any exception, including the one inputStream throws for an HTTP error status, counts
            // as one failed tile, and the loop goes on with the next tile.
            try {
                val connection = URL(tileSource.getTileURLString(tile)).openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", Configuration.getInstance().userAgentValue)
                val data = connection.inputStream.use { it.readBytes() }
                writer.saveFile(tileSource, tile, data.inputStream(), null)
                bytes += data.size
            } catch (e: Exception) {
                failed++
            }
        }
        writer.database.setTransactionSuccessful()
        writer.database.endTransaction()
        writer.onDetach()
        // Only successful tiles add to bytes. If none succeeded, the province is not marked
        // downloaded, yet the final status still reports the download as finished, with the error
        // count.
        if (bytes > 0) mapManager.markDownloaded(province.name, bytes)
        val message = if (failed == 0) "Pobrano: ${province.name}" else "Pobrano: ${province.name} (błędy: $failed)"
        mapManager.setDownloadStatus(DownloadStatus(false, province.name, 1f, message))
    }

    private fun startForegroundNotification(provinceName: String) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Pobieranie map", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("Pobieranie map")
            .setContentText(provinceName)
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }
}

/** Cache kafelków osmdroid z dostępem do bazy, by zapisywać kafelki w transakcjach. */
private class TileCache : SqlTileWriter() {
    /**
     * Exposes the inherited db so downloadProvince can wrap the saveFile calls in its own
     * transactions.
     */
    val database: SQLiteDatabase get() = db
}
