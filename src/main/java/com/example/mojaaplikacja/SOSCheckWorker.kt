/*
 * Polls the server for active SOS alerts and posts high-priority notifications, at most two per
 * alert: one when the alert first appears and a reminder once ten minutes have passed.
 * SharedPreferences keeps state between runs: the set of alert IDs seen last time, plus per-alert
 * keys holding the first notification time and a reminder-sent flag. Each run compares the fetched
 * list with the stored set, notifies, drops keys of alerts that vanished and saves the new set,
 * all through one editor applied at the end.
 */
package com.example.mojaaplikacja

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.SOSAlert
import com.example.mojaaplikacja.api.SessionManager

class SOSCheckWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val CHANNEL_ID = "sos_alerts_channel"
        private const val PREFS_NAME = "sos_check_prefs"
        private const val KEY_LAST_ALERT_IDS = "last_alert_ids"
        private const val KEY_FIRST_NOTIFICATION_TIMES = "first_notification_times"
        private const val KEY_SECOND_NOTIFICATION_SENT = "second_notification_sent"
        private const val NOTIFICATION_ID_BASE = 3000
        private const val SECOND_NOTIFICATION_DELAY_MS = 10 * 60 * 1000L
    }

    override suspend fun doWork(): Result {
        val sessionManager = SessionManager(applicationContext)
        val token = sessionManager.getBearerToken()

        // Jeśli nie ma tokenu, nie ma sensu sprawdzać alertów
        if (token == null) {
            // Without a token nothing is read or stored, and the run ends as success rather than
            // retry.
            return Result.success()
        }

        // Any exception, whether from the request or from posting a notification, turns into
        // retry.
        return try {
            val response = ApiClient.service.getActiveSOSAlerts(token)
            // A non-2xx response skips all of the steps below and still returns success, leaving
            // stored state unchanged; a successful response with no body counts as no active
            // alerts.
            if (response.isSuccessful) {
                val activeAlerts = response.body() ?: emptyList()
                val prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                val editor = prefs.edit()
                
                // Pobierz ID alertów z poprzedniego sprawdzenia
                val lastAlertIds = prefs.getStringSet(KEY_LAST_ALERT_IDS, emptySet()) ?: emptySet()
                // Example: stored {"1","2"} and fetched IDs 2 and 3 give one new alert (3),
                // cleanup for "1", and {"2","3"} saved for the next run. On the first run the
                // stored set is empty, so every active alert is new.
                val currentAlertIds = activeAlerts.map { it.id.toString() }.toSet()
                
                // Znajdź nowe alerty (nie były w poprzednim sprawdzeniu)
                val newAlerts = activeAlerts.filter { alert ->
                    !lastAlertIds.contains(alert.id.toString())
                }
                
                val currentTime = System.currentTimeMillis()
                
                // Wysyłaj powiadomienia o nowych alertach
                for (alert in newAlerts) {
                    // The timestamp goes to the editor, while the loop below reads prefs, so a
                    // newly seen alert still reads 0 there and gets no reminder in the same run.
                    sendNotification(alert, isSecondNotification = false)
                    // Zapisz czas pierwszego powiadomienia
                    editor.putLong("${KEY_FIRST_NOTIFICATION_TIMES}_${alert.id}", currentTime)
                }
                
                // Sprawdź które alerty mają wysłać drugie powiadomienie (10 minut po pierwszym)
                for (alert in activeAlerts) {
                    val alertId = alert.id.toString()
                    val firstNotificationTime = prefs.getLong("${KEY_FIRST_NOTIFICATION_TIMES}_${alertId}", 0L)
                    val secondNotificationSent = prefs.getBoolean("${KEY_SECOND_NOTIFICATION_SENT}_${alertId}", false)
                    
                    // Jeśli alert ma zapisany czas pierwszego powiadomienia i minęło 10 minut, i nie wysłano jeszcze drugiego
                    if (firstNotificationTime > 0L && !secondNotificationSent) {
                        val timeSinceFirst = currentTime - firstNotificationTime
                        // If the first notification was at T, a run at T+9 min (540,000 ms) waits.
                        // Any run from T+10 min onward sends the reminder once, and after that the
                        // flag blocks it.
                        if (timeSinceFirst >= SECOND_NOTIFICATION_DELAY_MS) {
                            sendNotification(alert, isSecondNotification = true)
                            editor.putBoolean("${KEY_SECOND_NOTIFICATION_SENT}_${alertId}", true)
                        }
                    }
                }
                
                // Usuń stare dane dla alertów, które już nie są aktywne
                val activeAlertIdsSet = activeAlerts.map { it.id.toString() }.toSet()
                // If an alert drops out of the list, its keys are removed here. If the same ID
                // appears again later, it is not in the stored set and is notified as new.
                val inactiveAlertIds = lastAlertIds - activeAlertIdsSet
                for (inactiveId in inactiveAlertIds) {
                    editor.remove("${KEY_FIRST_NOTIFICATION_TIMES}_${inactiveId}")
                    editor.remove("${KEY_SECOND_NOTIFICATION_SENT}_${inactiveId}")
                }
                
                // Zapisz aktualne ID alertów na następne sprawdzenie
                editor.putStringSet(KEY_LAST_ALERT_IDS, currentAlertIds)
                // Nothing is saved if an exception happens earlier in the run, so the next run
                // compares against the previous set again.
                editor.apply()
            }
            
            Result.success()
        } catch (e: Exception) {
            // W przypadku błędu spróbuj ponownie
            Result.retry()
        }
    }

    private fun sendNotification(alert: SOSAlert, isSecondNotification: Boolean) {
        createNotificationChannel()

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // NEW_TASK allows starting an activity from a worker context, and CLEAR_TASK makes
            // MainActivity start in a fresh task that carries the open_map extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("open_map", true)
        }

        // Using the alert ID as the request code keeps one PendingIntent per alert, and
        // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is required when targeting
        // Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            alert.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val message = if (isSecondNotification) {
            "PRZYPOMNIENIE - Kliknij aby zobaczyć lokalizację"
        } else {
            "Kliknij aby zobaczyć lokalizację"
        }

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("🆘 SOS od ${alert.userImie} ${alert.userNazwisko}!")
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification ID is 3000 plus the alert ID (alert 7 gives 3007), so the reminder
        // replaces that alert's first notification instead of adding another.
        notificationManager.notify(NOTIFICATION_ID_BASE + alert.id, notification)
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0, and re-creating an existing channel leaves its
        // importance unchanged. Older versions use the builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Alerty SOS",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Powiadomienia o alertach SOS od kontaktów"
            }

            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
