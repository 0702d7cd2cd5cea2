package com.example.mojaaplikacja

import android.content.Context
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import java.io.File

/**
 * Przelicza obecną lokalizację względem aktualnie prowadzącego śladu.
 *
 * Ślad pochodzi z guided_trail.json (MainActivity.saveGuidedTrailToFile), wynik trafia do
 * guidance_state.json, który ekran trackingu odczytuje co sekundę (pollGuidanceState) i z którego
 * MainActivity uruchamia alert. LocationService wywołuje to raz dla każdej nowej pozycji.
 *
 * Sprawdzenie wykonywane jest nie częściej niż co `guidanceAlertFrequency` sekund.
 *
 * @param currentPoint Ostatni punkt lokalizacji użytkownika
 */
internal fun checkGuidance(context: Context, currentPoint: LocationPoint) {
    val gson = Gson()
    // An empty or missing file means no trail is guided (saveGuidedTrailToFile(null) empties it).
    val trail = try {
        gson.fromJson(File(context.filesDir, "guided_trail.json").readText(), SavedTrail::class.java)
    } catch (e: Exception) {
        null
    } ?: return
    if (trail.points.isEmpty()) return

    // Tylko dla planów premium
    val sessionManager = SessionManager(context)
    if (!sessionManager.isPremium()) return

    // The previous result is the memory of the rule: its timestamp is the last check, its isError
    // tells whether that check found the user off the trail.
    val stateFile = File(context.filesDir, "guidance_state.json")
    val lastState = try {
        gson.fromJson(stateFile.readText(), GuidanceState::class.java)
    } catch (e: Exception) {
        null
    }
    val lastGuidanceCheckTime = lastState?.timestamp ?: 0L
    val wasOffTrail = lastState?.isError ?: false

    // Sprawdź czy minął wystarczający czas od ostatniego alertu
    // (respektuj ustawienia sessionManager.getGuidanceAlertFrequency())
    val now = System.currentTimeMillis()
    val alertIntervalMs = sessionManager.getGuidanceAlertFrequency() * 1000L
    // The throttle covers the whole check, not just the alert, so a return to the trail is
    // also noticed only once per interval. With a frequency of 30 it waits 30 000 ms. The
    // first check always passes because an empty state file counts as time 0.
    if (now - lastGuidanceCheckTime < alertIntervalMs) return

    val distance = minDistanceToTrail(currentPoint, trail)
    // Both sides are in metres; a distance equal to the threshold still counts as on the
    // trail.
    val isOffTrail = distance > sessionManager.getGuidanceDistanceThreshold()

    // ── A. Przejście z poza śladu na ślad - pokazuj komunikat ────────────
    val justReturnedToTrail = !isOffTrail && wasOffTrail

    // Every check that passes the throttle writes one state, so each state is one check; an
    // on-trail check without a change writes showBanner = false, which the screen only consumes.
    val state = when {
        justReturnedToTrail ->
            GuidanceState(now, true, "✅ WRACACIE NA ŚLAD! (${distance.toInt()}m)", false)
        // ── B. Przejście NA ślad -> POZA ŚLAD oraz kontynuacja poza śladem: komunikat przy
        // każdym sprawdzeniu (czyli co alertFrequency), aż do powrotu w próg ─────────
        isOffTrail ->
            GuidanceState(now, true, "❌ DALEKO OD ŚLADU! (${distance.toInt()}m)", true)
        // Na ślad, nic nie rób
        else -> GuidanceState(now, false, "", false)
    }
    stateFile.writeText(gson.toJson(state))
}

/**
 * Oblicza odległość punktu od najbliższego punktu na śladzie (w metrach).
 * Używa algorytmu haversine.
 */
private fun minDistanceToTrail(point: LocationPoint, trail: SavedTrail): Double {
    // An empty trail yields MAX_VALUE, which always exceeds the threshold.
    if (trail.points.isEmpty()) return Double.MAX_VALUE
    return trail.points.minOf { trailPoint ->
        distanceBetweenPoints(point, trailPoint)
    }
}
