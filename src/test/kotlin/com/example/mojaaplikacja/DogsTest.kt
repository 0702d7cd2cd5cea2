/*
 * Robolectric tests for dog management, the dog's work journal and the event reminder worker. Most
 * tests first seed dogs, trails or events directly through ApiClient.service under runBlocking, so
 * the data sits in StubServers before MainActivity launches. They then drive the UI by its texts
 * and content descriptions and check both the screen and the StubServers maps. The reminder test
 * skips the UI: it runs the worker directly and reads posted notifications through Robolectric's
 * NotificationManager shadow.
 */
package com.example.mojaaplikacja

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.example.mojaaplikacja.TestSupport.app
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogCreateRequest
import com.example.mojaaplikacja.api.DogEventCreateRequest
import com.example.mojaaplikacja.api.DogResponse
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.api.TrailCreateRequest
import com.example.mojaaplikacja.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
class DogsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Seeds a male dog through the API with the token exactly as registerUser returned it;
     * body()!! fails the test at seeding time if the call is refused.
     */
    private fun seedDog(token: String, name: String): DogResponse =
        runBlocking { ApiClient.service.createDog(token, DogCreateRequest(name, "Samiec")).body()!! }

    /** Login, menu -> options -> my dogs, as a user goes. */
    private fun ComposeTestRule.openMyDogs(email: String) {
        // Unlike AccountTest, the menu card is clicked without scrolling, so it must already be on
        // screen after login.
        logInAs(email)
        onNodeWithText("🗺️ Mapy offline i Sync").performClick()
        waitForText("Moje psy")
        onNodeWithText("Moje psy").performClick()
        waitForDogList()
    }

    /** The list's + button (the add form has none). */
    private fun ComposeTestRule.waitForDogList() {
        // Polls fetchSemanticsNodes instead of asserting, so nothing fails while waiting. After 15
        // seconds without the button, waitUntil throws and the test fails.
        waitUntil(15_000) { onAllNodes(hasContentDescription("Dodaj psa")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun ComposeTestRule.waitForGone(text: String) {
        // The same polling inverted: it waits until no node has exactly this text, and times out
        // after 15 seconds.
        waitUntil(15_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }
    }

    /** Saves a form or dialog and waits until it has closed. */
    private fun ComposeTestRule.save() {
        onNodeWithText("Zapisz").performClick()
        // The form counts as closed once no node is labelled Zapisz, so the screen behind it must
        // not show that label.
        waitForGone("Zapisz")
    }

    private fun ComposeTestRule.addDog(name: String, gender: String, avatar: Int) {
        // Leaves the form open with Save scrolled into view; callers click Save themselves, so the
        // limit test can stay on the form and read the error.
        onNodeWithContentDescription("Dodaj psa").performClick()
        waitForText("Imię psa")
        onNodeWithText("Imię psa").performTextInput(name)
        onNodeWithText(gender).performClick()
        // Avatars are told apart only by the content description "Avatar N".
        onNodeWithContentDescription("Avatar $avatar").performClick()
        onNodeWithText("Zapisz").performScrollTo()
    }

    @Test
    fun addTwoDogsListsThemAndStarSetsTheActiveOne() {
        TestSupport.registerUser("psy@example.pl")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.openMyDogs("psy@example.pl")
            // A new account starts with the empty-list message.
            rule.onNodeWithText("Nie masz jeszcze żadnych psów").assertIsDisplayed()
            rule.addDog("Burek", "Samiec", 1)
            rule.onNodeWithText("Zapisz").performClick()
            rule.waitForDogList()
            rule.waitForText("Burek")
            rule.addDog("Luna", "Samica", 5)
            rule.onNodeWithText("Zapisz").performClick()
            rule.waitForDogList()
            rule.waitForText("Luna")
            rule.onNodeWithText("Burek").assertIsDisplayed()
            // single throws unless exactly one stored dog is named Luna. Its gender and avatar
            // must match what was picked in the form.
            val luna = StubServers.dogs.values.single { it.dog.name == "Luna" }.dog
            assertEquals("Samica" to 5, luna.gender to luna.avatarId)
            // The first dog became the active one; the second is made active with its star
            val session = SessionManager(app)
            assertEquals("Burek", session.getActiveDogName())
            // onNodeWithContentDescription needs exactly one match, so with two dogs only one row
            // offers this button; the checks below show it was Luna's.
            rule.onNodeWithContentDescription("Ustaw jako aktywny").performClick()
            rule.waitForIdle()
            assertEquals(luna.id, session.getActiveDogId())
            // Setting the active dog stores its avatar too, here the 5 picked when adding Luna.
            assertEquals(5, session.getActiveDogAvatarId())
            // and-ed matchers require one merged node with both texts, so the Aktywny label sits
            // in Luna's row.
            rule.onNode(hasText("Luna") and hasText("Aktywny")).assertExists()
            rule.onNode(hasText("Burek") and hasText("Aktywny")).assertDoesNotExist()

            // The server refuses the list now: the cached copy is shown
            StubServers.tokens.clear()
            // Leaving and reopening the screen forces a fresh load, which now fails at the server.
            rule.onNodeWithContentDescription("Powrót").performClick()
            rule.waitForText("Moje psy")
            rule.onNodeWithText("Moje psy").performClick()
            rule.waitForText("Luna")
            rule.onNodeWithText("Burek").assertIsDisplayed()
        }
    }

    @Test
    fun addingPastTheFreeLimitShowsTheServersDetail() {
        val token = TestSupport.registerUser("limit@example.pl")
        // Exactly FREE_DOG_LIMIT dogs are seeded, so the one added in the UI is the first over the
        // limit.
        repeat(StubServers.FREE_DOG_LIMIT) { seedDog(token, "Pies $it") }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.openMyDogs("limit@example.pl")
            rule.waitForText("Pies 0")
            rule.addDog("Czwarty", "Samiec", 2)
            rule.onNodeWithText("Zapisz").performClick()
            // The exact text comes from the server's error detail, with the limit number in it.
            rule.waitForText(
                "W planie darmowym możesz mieć maksymalnie ${StubServers.FREE_DOG_LIMIT} psy. " +
                    "Przejdź na Premium, aby dodać kolejne."
            )
            // The refused dog was never stored, so the count stays at the limit.
            assertEquals(StubServers.FREE_DOG_LIMIT, StubServers.dogs.size)
        }
    }

    @Test
    fun dogDetailsEditExamEventCompleteAndDelete() {
        val token = TestSupport.registerUser("szczegoly@example.pl")
        val dogId = seedDog(token, "Burek").id
        // The dog is made active before launch, so deleting it later must clear the active dog.
        SessionManager(app).setActiveDog(dogId, "Burek", 1)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.openMyDogs("szczegoly@example.pl")
            rule.waitForText("Burek")
            rule.onNodeWithText("Burek").performClick()
            rule.waitForText("Szczegóły psa")
            rule.waitForText("Chip: brak")

            rule.onNodeWithContentDescription("Edytuj psa").performClick()
            // performTextReplacement swaps out the whole current name; the empty chip field below
            // can take performTextInput.
            rule.onNode(hasText("Imię psa")).performTextReplacement("Reks")
            rule.onNode(hasText("Numer chipa")).performTextInput("616093900012345")
            rule.save()
            rule.waitForText("Chip: 616093900012345")
            rule.onNodeWithText("Reks").assertIsDisplayed()
            // Confirms the edit reached the server record, not just the screen.
            assertEquals("Reks", StubServers.dogs[dogId]!!.dog.name)

            rule.onNodeWithContentDescription("Dodaj egzamin").performClick()
            rule.onNodeWithText("Nazwa egzaminu").performTextInput("IPO-1")
            rule.save()
            rule.waitForText("IPO-1")

            // The details screen is a lazily built scrolling list; performScrollToNode brings an
            // off-screen row into composition before it is clicked.
            val list = rule.onNode(hasScrollToNodeAction())
            list.performScrollToNode(hasText("Wydarzenia"))
            rule.onNodeWithContentDescription("Dodaj wydarzenie").performClick()
            rule.onNodeWithText("Rodzaj (np. szczepienie)").performTextInput("Szczepienie")
            // A date ten days ahead keeps the event upcoming; LocalDate.toString yields the
            // yyyy-MM-dd form the field asks for.
            rule.onNodeWithText("Data (RRRR-MM-DD)").performTextInput(LocalDate.now().plusDays(10).toString())
            rule.save()
            rule.waitForText("Szczepienie")
            // The completed toggle counts 0 while the event is still open.
            rule.onNodeWithText("Pokaż zakończone (0)").assertExists()

            rule.onNodeWithContentDescription("Oznacz jako wykonane").performClick()
            rule.waitForText("✓ Szczepienie")
            rule.onNodeWithText("Brak nadchodzących wydarzeń").assertExists()
            // single also proves that exactly one event was stored.
            assertTrue(StubServers.events.values.single().isCompleted)

            list.performScrollToNode(hasText("Usuń psa"))
            rule.onNodeWithText("Usuń psa").performClick()
            // onNodeWithText matches exact text by default, so this picks the dialog's Usuń and
            // not the Usuń psa button.
            rule.onNodeWithText("Usuń").performClick()
            rule.waitForText("Nie masz jeszcze żadnych psów")
            assertTrue(StubServers.dogs.isEmpty())
            // Deleting the active dog leaves the session with no active dog id.
            assertEquals(null, SessionManager(app).getActiveDogId())
        }
    }

    @Test
    fun workJournalShowsTheActiveDogsTrails() {
        val token = TestSupport.registerUser("dziennik@example.pl")
        val burek = seedDog(token, "Burek")
        val luna = seedDog(token, "Luna")
        // Seeds three trails one day (86 400 000 ms) apart, at 10, 20 and 30°C by index. Burek
        // gets 1.5 and 2.0 km, Luna 4.0 km, each lasting 3600 s.
        runBlocking {
            listOf(Triple("Trop leśny", burek.id, 1.5f), Triple("Trop polny", burek.id, 2.0f), Triple("Trop Luny", luna.id, 4.0f))
                .forEachIndexed { i, (name, dogId, km) ->
                    ApiClient.service.createTrail(
                        token,
                        TrailCreateRequest(
                            name, "dog", dogId, timestamp = 1_700_000_000_000L + i * 86_400_000L, distanceKm = km,
                            durationSeconds = 3600, temperature = 10.0 + 10 * i, points = emptyList()
                        )
                    )
                }
        }
        // The journal follows the active dog, so only Burek's two trails should count.
        SessionManager(app).setActiveDog(burek.id, burek.name, burek.avatarId)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs("dziennik@example.pl")
            rule.onNodeWithText("🐕 Dziennik pracy psa").performClick()
            rule.waitForText("Liczba tras: 2")
            rule.onNodeWithText("🐕 Burek").assertExists()
            // 1.5 + 2.0 gives 3.5 km; two trails of 3600 s give 2 h.
            rule.onNodeWithText("Łączny dystans: 3.5 km").assertExists()
            rule.onNodeWithText("Łączny czas: 2 h").assertExists()
            // Burek's trails were at 10 and 20°C, giving a mean of 15.0; Luna's 30°C trail is left
            // out.
            rule.onNodeWithText("Temperatura: śr. 15.0°C (10.0…20.0°C)").assertExists()
            rule.onNodeWithText("📋 Ostatnie trasy (2)").assertExists()
            val list = rule.onNode(hasScrollToNodeAction())
            // Both of Burek's trails must be reachable by scrolling, while Luna's never appears.
            list.performScrollToNode(hasText("Trop polny"))
            list.performScrollToNode(hasText("Trop leśny"))
            rule.onNodeWithText("Trop Luny").assertDoesNotExist()
        }
    }

    @Test
    fun reminderWorkerNotifiesOnlyEventsDueWithinTheirReminderDays() {
        val token = TestSupport.registerUser("przypomnienia@example.pl")
        val dog = seedDog(token, "Burek")
        // Setup: one event in 3 days with 7 reminder days should notify. One in 20 days lies
        // outside its 7 days, and a completed one in 3 days should not notify either.
        val soon = LocalDate.now().plusDays(3).toString()
        val later = LocalDate.now().plusDays(20).toString()
        runBlocking {
            ApiClient.service.createDogEvent(token, dog.id, DogEventCreateRequest("Szczepienie", soon, reminderDays = 7))
            ApiClient.service.createDogEvent(token, dog.id, DogEventCreateRequest("Przegląd", later, reminderDays = 7))
            val done = ApiClient.service.createDogEvent(token, dog.id, DogEventCreateRequest("Odrobaczanie", soon)).body()!!
            ApiClient.service.completeDogEvent(token, dog.id, done.id)
        }
        // The Robolectric shadow records every notification posted during the test.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Builds the worker and calls doWork directly, with no WorkManager scheduling.
        fun runWorker() = runBlocking { TestListenableWorkerBuilder<DogEventsReminderWorker>(app).build().doWork() }

        // Without a session nothing is checked
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(notifications.allNotifications.isEmpty())

        // registerUser returns the token with a "Bearer " prefix, while saveToken takes the bare
        // token.
        SessionManager(app).saveToken(token.removePrefix("Bearer "))
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val shown = notifications.allNotifications.map {
            "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}" to "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
        }
        // Exactly one notification is expected: the dog's name and event kind in the title, and
        // the day count and date in the text.
        assertEquals(listOf("🐕 Burek: Szczepienie" to "Za 3 dni ($soon)"), shown)
    }
}
