/*
 * Drives the saved-trails dialog of the tracking screen end to end under Robolectric and Compose
 * testing. Each test seeds users and trails through ApiClient into StubServers, launches
 * MainActivity and logs in through the UI. It then checks the dialog, the osmdroid MapView
 * overlays or the stub's trail store. putTrail writes server state before launch; openTrails and
 * openTrailsDialog navigate; clickIcon waits for an icon by content description. The mapView, map
 * and trailLines extensions dig the MapView out of the activity's view tree to read Polyline
 * titles.
 */
package com.example.mojaaplikacja

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.api.TrailPoint
import com.example.mojaaplikacja.api.TrailWaypoint
import com.example.mojaaplikacja.stubs.StubServers
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SavedTrailsTest {
    /**
     * An empty rule starts no activity of its own; each test launches MainActivity through
     * ActivityScenario and the rule finds that activity's Compose content.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Clears recorded service controllers and calls StubServers.reset, so trails, users and tokens
     * from one test do not leak into the next.
     */
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * One day in milliseconds; it dates the older trail in the ordering test and the shared trail
     * in the GPX test.
     */
    private val day = 86_400_000L
    /**
     * JUnit 4 builds a new instance per test method, so this is read once per test. It serves both
     * as a trail timestamp and as the local file name suffix.
     */
    private val now = System.currentTimeMillis()

    /** Puts a trail of three points and one waypoint at the stand-in, as the app would save it. */
    private fun putTrail(token: String, name: String, timestamp: Long, organizationId: Int? = null): Int = runBlocking {
        // Three points step 0.001 degrees and one minute apart: 52.230/21.010 at +0, 52.231/21.011
        // at +60000 and 52.232/21.012 at +120000. The middle one is what the centring test
        // expects.
        val points = (0..2).map { TrailPoint(52.230 + it * 0.001, 21.010 + it * 0.001, timestamp + it * 60_000L) }
        // The waypoint description contains &, < and >, characters XML must escape, so the GPX
        // share-and-import round trip has to carry them through unchanged.
        val request = TrailCreateRequest(
            name = name, trackingMode = "human", organizationId = organizationId, timestamp = timestamp,
            points = points, waypoints = listOf(TrailWaypoint(52.231, 21.011, timestamp + 60_000L, "Zguba & <kurtka>"))
        )
        // body()!! throws if the create call returned no body, failing the test there. The
        // returned server id is what later assertions look up in StubServers.trails.
        ApiClient.service.createTrail(token, request).body()!!.id
    }

    /** Logs in, opens the osmdroid tracking screen and its Trails dialog. */
    private fun openTrails(email: String) {
        rule.logInAs(email)
        rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").performClick()
        openTrailsDialog()
    }

    private fun openTrailsDialog() {
        // The button label is "Trails (" plus a count that tracks trails shown on the map, "Trails
        // (1)" after showing and "Trails (0)" after hiding. A substring match is therefore needed.
        rule.waitForText("Trails (", substring = true)
        rule.onNodeWithText("Trails (", substring = true).performClick()
        // Waiting for the dialog header makes sure the dialog is open before callers look for list
        // rows.
        rule.waitForText("🐾 Zapisane trasy")
    }

    private fun clickIcon(description: String) {
        // Icons appear only after the list loads, hence the wait. onNodeWithContentDescription
        // fails unless exactly one node matches, so this is used only where one such icon is on
        // screen.
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(description).performClick()
    }

    /**
     * Depth-first search of the view tree that returns the first MapView found, or null when none
     * of the descendants is one.
     */
    private fun View.mapView(): MapView? =
        this as? MapView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).mapView() } }

    private fun ActivityScenario<MainActivity>.map(): MapView {
        var map: MapView? = null
        // onActivity runs the block on the main thread before returning, so map is set when the
        // next line reads it; !! fails the test if no MapView exists.
        onActivity { map = it.window.decorView.mapView() }
        return map!!
    }

    /**
     * Each trail drawn on the map is a Polyline titled with the trail name, so this list reflects
     * which trails are currently shown.
     */
    private fun ActivityScenario<MainActivity>.trailLines(): List<String> =
        map().overlays.filterIsInstance<Polyline>().map { it.title }

    @Test
    fun twoSavedTrailsListedNewestFirst() {
        val token = TestSupport.registerUser("lista@example.pl")
        putTrail(token, "Nowszy", now)
        putTrail(token, "Starszy", now - day)
        ActivityScenario.launch(MainActivity::class.java).use {
            openTrails("lista@example.pl")
            // Waiting for the older row ensures both rows are laid out before their bounds are
            // read.
            rule.waitForText("Starszy")
            val newer = rule.onNodeWithText("Nowszy").fetchSemanticsNode().boundsInRoot.top
            val older = rule.onNodeWithText("Starszy").fetchSemanticsNode().boundsInRoot.top
            // A smaller top coordinate in root bounds means the row sits higher on screen.
            assertTrue("newest first: $newer < $older", newer < older)
        }
    }

    @Test
    fun showCentreAndHideTrailOnMap() {
        val token = TestSupport.registerUser("mapa@example.pl")
        putTrail(token, "Polana", now)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openTrails("mapa@example.pl")
            rule.waitForText("Polana")
            // Showing adds a Polyline titled "Polana"; the wait polls until exactly that one line
            // is on the map.
            clickIcon("Pokaż trasę")
            rule.waitUntil(5_000) { scenario.trailLines() == listOf("Polana") }

            // Centring closes the dialog and moves the map to the middle of the trail
            clickIcon("Wyśrodkuj na trasie")
            // The label returning with count 1 proves the dialog closed while the trail stayed on
            // the map.
            rule.waitForText("Trails (1)")
            // 52.231/21.011 is the middle point written by putTrail. The 1e-4 tolerance is a tenth
            // of the 0.001 step between points, so a neighbouring point would not pass.
            rule.waitUntil(5_000) { Math.abs(scenario.map().mapCenter.latitude - 52.231) < 1e-4 }
            assertEquals(21.011, scenario.map().mapCenter.longitude, 1e-4)

            // Centring closed the dialog, so it has to be reopened before hiding.
            openTrailsDialog()
            clickIcon("Ukryj trasę")
            rule.waitUntil(5_000) { scenario.trailLines().isEmpty() }
            rule.waitForText("Trails (0)")
        }
    }

    @Test
    fun deleteFromMyTabRemovesTrailAtStandIn() {
        val token = TestSupport.registerUser("usun@example.pl")
        val id = putTrail(token, "Do usunięcia", now)
        ActivityScenario.launch(MainActivity::class.java).use {
            openTrails("usun@example.pl")
            rule.waitForText("Do usunięcia")
            clickIcon("Delete Trail")
            rule.waitForText("Brak zapisanych tras")
            // Deletion reaches the server asynchronously, so the test polls until the id from
            // putTrail is gone from StubServers.trails.
            rule.waitUntil(5_000) { !StubServers.trails.containsKey(id) }
        }
    }

    @Test
    fun deleteFromOrganizationTabKeepsOwnCopy() {
        val token = TestSupport.registerUser("org@example.pl")
        val org = runBlocking { ApiClient.service.createOrganization(token, OrganizationCreateRequest("Grupa Tropiąca")).body()!! }
        // The organization is marked active in the session before launch, and its name then
        // appears as a tab in the dialog.
        SessionManager(TestSupport.app).setActiveOrganization(org.id, org.name, "admin")
        val id = putTrail(token, "Wspólny ślad", now, organizationId = org.id)
        ActivityScenario.launch(MainActivity::class.java).use {
            openTrails("org@example.pl")
            rule.onNodeWithText("Grupa Tropiąca").performClick()
            rule.waitForText("Wspólny ślad")
            clickIcon("Delete Trail")
            // A null organizationId would also hold if the trail had vanished, which is why the
            // next line checks it still exists.
            rule.waitUntil(5_000) { StubServers.trails[id]?.organizationId == null }
            assertTrue(StubServers.trails.containsKey(id))

            rule.onNodeWithText("Moje").performClick()
            rule.waitForText("Wspólny ślad")
        }
    }

    @Test
    fun withoutServerListsAndDeletesLocalFile() {
        // A token the stand-in does not know: the list falls back to the local files
        SessionManager(TestSupport.app).saveToken("nieznany")
        // The file follows the trail_<timestamp>.json pattern with name, timestamp and points, the
        // shape of a locally kept trail.
        val file = File(TestSupport.app.filesDir, "trail_$now.json")
        file.writeText("""{"name":"Lokalny","timestamp":$now,"points":[{"latitude":52.2,"longitude":21.0,"timestamp":$now}]}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            // With a token already saved, the app opens straight on the main menu titled
            // GroupTracker, so no login step is needed.
            rule.waitForText("GroupTracker")
            rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").performClick()
            openTrailsDialog()
            rule.waitForText("Lokalny")
            clickIcon("Delete Trail")
            // Deleting a locally listed trail removes its file, polled because the delete runs
            // asynchronously.
            rule.waitUntil(5_000) { !file.exists() }
        }
    }

    @Test
    fun sharedGpxImportedFromPickerHasSamePointsAndCanBeHidden() {
        val token = TestSupport.registerUser("gpx@example.pl")
        // Saved a day in the past so the imported copy, created now, can be told apart by id
        // rather than by name.
        val id = putTrail(token, "Łąka", now - day)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openTrails("gpx@example.pl")
            rule.waitForText("Łąka")
            clickIcon("Share Trail")
            var shared: Uri? = null
            scenario.onActivity {
                // Robolectric records started activities instead of showing them;
                // nextStartedActivity takes the chooser intent the Share icon started.
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                // The chooser wraps the real share intent in EXTRA_INTENT, whose EXTRA_STREAM
                // holds the Uri of the shared file.
                @Suppress("DEPRECATION")
                shared = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getParcelableExtra(Intent.EXTRA_STREAM)
            }
            // The chooser gets the file in the cache through the FileProvider
            assertEquals("com.example.mojaaplikacja.fileprovider", shared!!.authority)
            // Looks the file up in cacheDir by the Uri's last path segment, which relies on the
            // provider path mapping to the cache directory root.
            val file = File(TestSupport.app.cacheDir, shared!!.lastPathSegment!!)

            // The picker hands that file back to the importer (as a file Uri: closing a content stream needs
            // --add-opens java.base/java.io on JDK 17)
            rule.onNodeWithText("📂 Importuj GPX").performClick()
            scenario.onActivity {
                // The import button starts a picker for a result. receiveResult answers it with
                // RESULT_OK and the shared file, as a user picking it would.
                val pick = shadowOf(it).nextStartedActivityForResult.intent
                shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
            // Two trails means the original plus one imported copy.
            rule.waitUntil(5_000) { StubServers.trails.size == 2 }
            val original = StubServers.trails.getValue(id)
            val imported = StubServers.trails.values.first { it.id != id }
            assertEquals("Łąka", imported.name)
            // Points and waypoints, timestamps and the description with XML characters included,
            // must come back exactly as written by putTrail.
            assertEquals(original.points, imported.points)
            assertEquals(original.waypoints, imported.waypoints)

            // The imported trail is on the map; its server copy in the list hides it
            rule.waitUntil(5_000) { scenario.trailLines() == listOf("Łąka") }
            openTrailsDialog()
            rule.waitForText("Łąka")
            clickIcon("Ukryj trasę")
            rule.waitUntil(5_000) { scenario.trailLines().isEmpty() }
        }
    }

    @Test
    fun viewIntentImportsGpxOrShowsError() {
        val token = TestSupport.registerUser("view@example.pl")
        // SessionManager keeps the raw token, so the "Bearer " prefix added by registerUser is
        // removed before saving.
        SessionManager(TestSupport.app).saveToken(token.removePrefix("Bearer "))
        // Writes a GPX 1.1 file in the cache whose track name is the given name and whose segment
        // holds the given body.
        fun gpx(name: String, body: String) = File(TestSupport.app.cacheDir, name).apply {
            writeText("""<?xml version="1.0"?><gpx version="1.1"><trk><name>$name</name><trkseg>$body</trkseg></trk></gpx>""")
        }
        val good = gpx("Las", """<trkpt lat="52.1" lon="21.1"><time>2024-05-01T10:00:00Z</time></trkpt>""")
        // A track segment with no trkpt elements gives the importer nothing to read, which leads
        // to the error dialog.
        val empty = gpx("Pusty", "")
        // setClass makes the VIEW intent explicit so it starts MainActivity directly, as when the
        // app is chosen to open a file.
        fun view(file: File) = Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(TestSupport.app, MainActivity::class.java)

        ActivityScenario.launch<MainActivity>(view(good)).use { scenario ->
            rule.waitForText("Importowanie Trasy")
            rule.onNodeWithText("Zaimportowano: Las").assertExists()
            // The import dialog appears before the upload finishes, so the server copy is polled
            // for separately.
            rule.waitUntil(5_000) { StubServers.trails.values.any { it.name == "Las" } }
            rule.onNodeWithText("OK").performClick()

            // Rotation recreates the activity with the same intent: the file is not imported again
            scenario.recreate()
            rule.waitForIdle()
            rule.onNodeWithText("Importowanie Trasy").assertDoesNotExist()

            // A file opened while the app runs arrives in onNewIntent
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, view(empty)) }
            rule.waitForText("Blad: Nie udalo sie zaimportowac pliku GPX")
        }
    }
}
