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
import com.example.mojaaplikacja.api.DogEvent
import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Codzienne przypomnienia o wydarzeniach psów: one notification per upcoming event with its
 * reminder on whose date is at most reminder_days away.
 */
class DogEventsReminderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val CHANNEL_ID = "dog_events_channel"
        private const val NOTIFICATION_ID_BASE = 5000
    }

    override suspend fun doWork(): Result {
        // Bez sesji nie ma czego sprawdzać
        val token = SessionManager(applicationContext).getBearerToken() ?: return Result.success()

        return try {
            val dogsResponse = ApiClient.service.getMyDogs(token)
            if (dogsResponse.isSuccessful) {
                val today = LocalDate.now()
                for (dog in dogsResponse.body().orEmpty()) {
                    val eventsResponse = ApiClient.service.getDogEvents(token, dog.id)
                    if (!eventsResponse.isSuccessful) continue
                    for (event in eventsResponse.body().orEmpty()) {
                        if (event.isCompleted || !event.reminderEnabled) continue
                        // event_date may carry a time after the date; only the date counts
                        val eventDate = try {
                            LocalDate.parse(event.eventDate.take(10))
                        } catch (e: Exception) {
                            continue
                        }
                        val daysLeft = ChronoUnit.DAYS.between(today, eventDate)
                        if (daysLeft in 0..event.reminderDays.toLong()) {
                            sendNotification(dog, event, daysLeft)
                        }
                    }
                }
            }
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    private fun sendNotification(dog: DogListItem, event: DogEvent, daysLeft: Long) {
        createNotificationChannel()

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            event.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val message = when (daysLeft) {
            0L -> "Dzisiaj (${event.eventDate})"
            1L -> "Jutro (${event.eventDate})"
            else -> "Za $daysLeft dni (${event.eventDate})"
        }

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("🐕 ${dog.name}: ${event.eventType}")
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One notification per event; the next day's run replaces it
        notificationManager.notify(NOTIFICATION_ID_BASE + event.id, notification)
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Wydarzenia psów",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Przypomnienia o szczepieniach, wizytach i innych wydarzeniach psów"
            }

            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
