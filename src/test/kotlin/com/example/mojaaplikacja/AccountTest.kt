/*
 * Robolectric UI tests for login, registration, profile, logout, the update check, map settings
 * and trail options. Each test launches MainActivity through ActivityScenario, drives it by its
 * visible Polish texts and content descriptions, then checks the UI, the app's session through
 * SessionManager, or the data held in StubServers. Changing a screen text breaks the matching
 * lookup here. TestSupport.reset runs before every test, so no test may depend on another's
 * leftovers.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.StubServers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

/** Login, register, profile, main menu, options, map settings, trail options. */
@RunWith(AndroidJUnit4::class)
class AccountTest {
    /**
     * createEmptyComposeRule launches nothing itself; it attaches to whatever activity
     * ActivityScenario.launch starts, so each test must launch MainActivity first.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Builds a fresh SessionManager on the test application at each call, so assertions see the
     * session the app wrote through its own instance.
     */
    private fun session() = SessionManager(TestSupport.app)

    /** Registers [email] at the stand-in, starts the app and logs in through the login screen. */
    private fun launchLoggedIn(email: String, premium: Boolean = false): ActivityScenario<MainActivity> {
        // Registers with fixed first and last names, which the profile test later looks for on
        // screen.
        TestSupport.registerUser(email, "Anna", "Nowak")
        // Premium is granted before launch, so the first login already sees the premium account.
        if (premium) TestSupport.makePremium(email)
        // Logs in after launch and returns the scenario, so callers close the activity with use.
        return ActivityScenario.launch(MainActivity::class.java).also { rule.logInAs(email) }
    }

    /** Menu -> options -> the given card. */
    private fun ComposeTestRule.openOption(card: String) {
        // Options are reached through this menu card; performScrollTo is needed because the card
        // can sit below the visible part of the menu.
        onNodeWithText("🗺️ Mapy offline i Sync").performScrollTo().performClick()
        onNodeWithText(card).performScrollTo().performClick()
        // Waits until the chosen option screen has composed before the caller asserts on it.
        waitForIdle()
    }

    @Test
    fun registerThenLogIn_refusesWrongPasswordAndEmptyField() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Nie masz konta? Zarejestruj się").performScrollTo().performClick()
            rule.onNodeWithText("Email").performTextInput("nowy@example.pl")
            rule.onNodeWithText("Hasło").performTextInput(TestSupport.PASSWORD)
            rule.onNodeWithText("Imię").performTextInput("Ewa")
            rule.onNodeWithText("Nazwisko").performTextInput("Lis")
            rule.onNodeWithText("Zarejestruj się").performScrollTo().performClick()
            rule.waitForText("Konto zostało utworzone", substring = true)
            rule.onNodeWithText("OK").performClick()
            // Checks the record stored in StubServers, not only the success dialog.
            assertTrue(StubServers.userByEmail("nowy@example.pl")!!.imie == "Ewa")

            // Empty password: the form's message; wrong password: the server's; neither navigates.
            rule.onNodeWithText("Email").performTextInput("nowy@example.pl")
            // With the password empty, the form rejects the login itself and shows its own
            // message.
            rule.onNodeWithText("Zaloguj się").performClick()
            rule.onNodeWithText("Podaj email i hasło").assertIsDisplayed()
            rule.onNodeWithText("Hasło").performTextInput("zle-haslo")
            rule.onNodeWithText("Zaloguj się").performClick()
            rule.waitForText("Nieprawidłowy e-mail lub hasło")
            // The login screen title is still shown, proving the failed login did not navigate.
            rule.onNodeWithText("Logowanie").assertIsDisplayed()
            assertFalse(session().hasToken())

            // performTextInput adds to the existing text, so the wrong password is cleared before
            // the right one is typed.
            rule.onNodeWithText("Hasło").performTextClearance()
            rule.onNodeWithText("Hasło").performTextInput(TestSupport.PASSWORD)
            rule.onNodeWithText("Zaloguj się").performClick()
            // The GroupTracker title marks arrival at the main menu.
            rule.waitForText("GroupTracker")
            assertTrue(session().hasToken())
            assertTrue(session().getUserEmail() == "nowy@example.pl")
            // The client logs no payloads: the password stays out of the device log
            assertTrue(ShadowLog.getLogs().none { TestSupport.PASSWORD in it.msg })
            // A free user has no Google Maps button; login and register left the back stack.
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").assertDoesNotExist()
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed(); assertTrue(activity.isFinishing) }
        }
    }

    @Test
    fun profileShowsUserResendsVerificationAndLogsOut() {
        launchLoggedIn("profil@example.pl").use {
            rule.openOption("Profil")
            rule.waitForText("profil@example.pl")
            rule.onNodeWithText("Anna").assertExists()
            rule.onNodeWithText("Nowak").assertExists()
            rule.onNodeWithText("Konto darmowe").assertExists()
            rule.onNodeWithText("Wyślij email ponownie").performScrollTo().performClick()
            rule.waitForText("wysłany", substring = true)
            rule.onNodeWithText("Wyloguj się").performScrollTo().performClick()
            rule.waitForText("Logowanie")
            assertFalse(session().hasToken())
        }
    }

    @Test
    fun menuLogoutAsksFirstThenClearsSession() {
        launchLoggedIn("menu@example.pl").use {
            // The icon is found by content description and the confirm button at the next click by
            // text, since both are called Wyloguj.
            rule.onNodeWithContentDescription("Wyloguj").performClick()
            rule.onNodeWithText("Czy na pewno chcesz się wylogować?").assertIsDisplayed()
            rule.onNodeWithText("Anuluj").performClick()
            rule.onNodeWithText("Czy na pewno chcesz się wylogować?").assertDoesNotExist()
            // Cancelling the dialog must leave the session token in place.
            assertTrue(session().hasToken())

            rule.onNodeWithContentDescription("Wyloguj").performClick()
            rule.onNodeWithText("Wyloguj").performClick()
            rule.waitForText("Logowanie")
            rule.onNodeWithText("GroupTracker").assertDoesNotExist()
            assertFalse(session().hasToken())
            // Back cannot return to the menu.
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed(); assertTrue(activity.isFinishing) }
        }
    }

    @Test
    fun optionsUpdateCheckShowsStandInVersion() {
        // Set before launch, so the update check in this run returns version 2.7.
        StubServers.appVersion = "2.7"
        launchLoggedIn("wersja@example.pl").use {
            rule.openOption("Sprawdź aktualizacje")
            rule.waitForText("Najnowsza wersja aplikacji: 2.7")
            rule.onNodeWithText("Pobierz").assertIsDisplayed()
            // Cancel closes the dialog, so its download button disappears.
            rule.onNodeWithText("Anuluj").performClick()
            rule.onNodeWithText("Pobierz").assertDoesNotExist()
        }
    }

    @Test
    fun calibrationSwitchSurvivesRestart() {
        launchLoggedIn("kalibracja@example.pl").use {
            rule.openOption("Ustawienia mapy")
            // onNode requires exactly one toggleable node, so this screen must keep a single
            // switch. It starts on and is turned off.
            rule.onNode(isToggleable()).assertIsOn().performClick()
            rule.onNode(isToggleable()).assertIsOff()
        }
        // A second launch with no reset and no login goes straight to the menu, showing that both
        // the session and the switch setting outlived the first activity.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("GroupTracker")
            // The activity's own calibration flag must match the saved setting, not only the
            // switch.
            scenario.onActivity { assertFalse(it.isCalibrationEnabled.value) }
            rule.openOption("Ustawienia mapy")
            rule.onNode(isToggleable()).assertIsOff()
            // The offline-maps entry on the same screen opens the download screen.
            rule.onNodeWithText("Mapy offline").performClick()
            rule.waitForText("Pobieranie Map")
        }
    }

    @Test
    fun trailOptionSwitchIsSavedAndFreeUserSeesNoPremiumSettings() {
        launchLoggedIn("opcje@example.pl").use {
            rule.openOption("Opcje tras")
            // Requiring notes is off by default, before any switch is touched.
            assertFalse(session().shouldRequireNotes())
            // The three switches: ask for rating, require notes, ratings on the list.
            rule.onAllNodes(isToggleable()).assertCountEquals(3)[1].assertIsOff().performClick()
            // The click writes to the session at once, with no separate save step.
            assertTrue(session().shouldRequireNotes())
            // Free accounts get neither premium section on this screen.
            rule.onNodeWithText("Dane pogodowe 🌤️").assertDoesNotExist()
            rule.onNodeWithText("🚩 Ustawienia trybu przygody").assertDoesNotExist()
        }
    }

    @Test
    fun premiumUserSeesGoogleMapsButtonAndPremiumSettings() {
        launchLoggedIn("premium@example.pl", premium = true).use {
            // This menu button exists only for premium accounts, as the first test shows for a
            // free one.
            rule.onNodeWithText("📍 Rysuj trop (Google Maps)").assertExists()
            rule.openOption("Opcje tras")
            rule.onNodeWithText("Dane pogodowe 🌤️").assertExists()
            rule.onNodeWithText("🚩 Ustawienia trybu przygody").assertExists()
            // Goes back to the options list, where the profile card is then scrolled into view.
            rule.onNodeWithText("Wstecz").performClick()
            rule.onNodeWithText("Profil").performScrollTo().performClick()
            rule.waitForText("Premium")
            // Only premium profiles show the remaining-time text.
            rule.onNodeWithText("Pozostało:", substring = true).assertExists()
        }
    }
}
