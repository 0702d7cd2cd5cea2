/*
 * Runs emergency-contact flows through MainActivity's UI, with StubServers holding the backend
 * state and some setup sent directly through ApiClient. Each test starts from TestSupport.reset()
 * with two newly registered users. asUser launches the activity, logs in, opens the contacts
 * screen, runs its block and logs out, so the two users can act in turn within one test. The
 * checks cover both the rendered text and the StubServers.contacts map. That map holds one entry
 * after a single invitation and is empty after a rejection, a removal or a refused invite.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.EmergencyContactRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Emergency contacts, from MainActivity against the backend stand-in; A is Adam Nowak, B is Beata Kowalska.
 */
@RunWith(AndroidJUnit4::class)
class EmergencyContactsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val a = "adam@example.pl"
    private val b = "beata@example.pl"
    /**
     * Filled in setUp with the tokens returned by registerUser. The tests pass them straight to
     * ApiClient calls, which bypasses the login screen.
     */
    private lateinit var aToken: String
    private lateinit var bToken: String

    @Before
    fun setUp() {
        // Runs before the registrations below, so both users are created on freshly reset state in
        // every test.
        TestSupport.reset()
        // imie and nazwisko give the display names "Adam Nowak" and "Beata Kowalska" that the
        // screens are expected to show.
        aToken = TestSupport.registerUser(a, imie = "Adam", nazwisko = "Nowak")
        bToken = TestSupport.registerUser(b, imie = "Beata", nazwisko = "Kowalska")
    }

    /** Starts the app, logs in as [email], opens options -> Kontakty alarmowe, runs [block], then logs out. */
    private fun asUser(email: String, block: () -> Unit) {
        // use closes the scenario when the block ends. The logout after it clears the session, so
        // the next asUser call can log in as the other user.
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logInAs(email)
            rule.onNodeWithText("🗺️ Mapy offline i Sync").performClick()
            rule.onNodeWithText("Kontakty alarmowe").performClick()
            // Matched as a substring because the header also carries a count, e.g. "Moje kontakty
            // (1/5)".
            rule.waitForText("Moje kontakty", substring = true)
            block()
        }
        SessionManager(TestSupport.app).logout()
    }

    private fun invite(email: String) {
        rule.onNodeWithText("+ DODAJ KONTAKT", substring = true).performClick()
        // The dialog's text field is found by its set-text action. onNode fails if more than one
        // node matches.
        rule.onNode(hasSetTextAction()).performTextReplacement(email)
        rule.onNodeWithText("Wyślij").performClick()
    }

    /**
     * Polls for up to 15 s until no node shows the text. This allows the list time to refresh
     * after an action.
     */
    private fun waitUntilGone(text: String) =
        rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Sends A's invitation directly through the API, skipping the UI. The call is wrapped in
     * runBlocking.
     */
    private fun aInvitesB() = runBlocking { ApiClient.service.sendEmergencyContactRequest(aToken, EmergencyContactRequest(b)) }

    @Test
    fun inviteIsAcceptedAndBothSeeTheContact() {
        asUser(a) {
            invite(b)
            rule.waitForText("✅ Prośba wysłana")
        }
        asUser(b) {
            // The request names the one who sent it
            rule.waitForText("Adam Nowak")
            rule.onNodeWithText(a).assertExists()
            // The count of 1 confirms that only A's request is pending.
            rule.onNodeWithText("🔔 Prośby oczekujące (1)").assertExists()
            rule.onNodeWithText("Akceptuj").performClick()
            // After accepting, the header count changes from 0 to 1.
            rule.waitForText("Moje kontakty (1/5)", substring = true)
            // Waits for the request row to leave, so the list has refreshed before the contact is
            // checked.
            waitUntilGone("Akceptuj")
            rule.onNodeWithText("Adam Nowak").assertExists()
        }
        // A also sees B as a contact, so acceptance shows on both sides.
        asUser(a) {
            rule.waitForText("Beata Kowalska")
            rule.onNodeWithText("Moje kontakty (1/5)", substring = true).assertExists()
        }
    }

    @Test
    fun removeContact() {
        aInvitesB()
        // keys.single() takes the id of the one entry created by aInvitesB, and B accepts it over
        // the API. It fails if the stub holds any other entry.
        runBlocking { ApiClient.service.acceptEmergencyContactRequest(bToken, StubServers.contacts.keys.single()) }
        asUser(a) {
            rule.waitForText("Beata Kowalska")
            rule.onNodeWithText("Usuń").performClick()
            rule.waitForText("✅ Kontakt usunięty")
            waitUntilGone("Beata Kowalska")
            rule.onNodeWithText("Moje kontakty (0/5)", substring = true).assertExists()
            // Removal deletes the entry from the stub, not only from the screen.
            assertTrue(StubServers.contacts.isEmpty())
        }
    }

    @Test
    fun inviteErrorsShowTheirMessages() {
        asUser(a) {
            invite("nikt@example.pl")
            rule.waitForText("❌ Użytkownik o tym emailu nie istnieje")
            // The dialog stays open after the error, so the field is refilled with A's own address
            // and sent again.
            rule.onNode(hasSetTextAction()).performTextReplacement(a)
            rule.onNodeWithText("Wyślij").performClick()
            rule.waitForText("❌ Nie możesz dodać samego siebie")
            // Neither refused invitation left an entry in the stub.
            assertTrue(StubServers.contacts.isEmpty())
        }
    }

    @Test
    fun rejectedRequestDisappears() {
        aInvitesB()
        asUser(b) {
            rule.waitForText("Adam Nowak")
            // B rejects the request that A sent through the API.
            rule.onNodeWithText("Odrzuć").performClick()
            rule.waitForText("✅ Prośba odrzucona")
            waitUntilGone("Adam Nowak")
            rule.onNodeWithText("Moje kontakty (0/5)", substring = true).assertExists()
            assertTrue(StubServers.contacts.isEmpty())
        }
    }
}
