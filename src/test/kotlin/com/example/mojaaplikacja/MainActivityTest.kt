/*
 * Checks where MainActivity starts. With no session it shows the login screen. With a saved token
 * it opens the GroupTracker menu directly.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.SessionManager
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun withoutSessionShowsLogin() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Logowanie").assertIsDisplayed()
            rule.onNodeWithText("Zaloguj się").assertIsDisplayed()
        }
    }

    @Test
    fun withSavedTokenOpensMenu() {
        val token = TestSupport.registerUser("start@example.pl")
        // The token is saved without its "Bearer " prefix.
        SessionManager(TestSupport.app).saveToken(token.removePrefix("Bearer "))
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("GroupTracker")
            rule.onNodeWithText("✏️ Rysuj i zapisuj trop (offline)").assertIsDisplayed()
        }
    }
}
