/*
 * Exercises organization management from the Organizacja screen, with StubServers.organizations as
 * backend state. setUp registers an admin and a member. orgWithRequest builds the starting state
 * directly through ApiClient (admin creates "Psy", member asks to join, optionally admin accepts),
 * so each UI test begins at the stage it examines. Assertions compare the visible counts and
 * controls with the stub's members and requests lists, and with the active organization id and
 * role that SessionManager reports. Admin controls are checked as absent for a member, and "Opuść
 * organizację" as absent for the admin.
 */
package com.example.mojaaplikacja

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.mojaaplikacja.TestSupport.logInAs
import com.example.mojaaplikacja.TestSupport.waitForText
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.OrganizationCreateRequest
import com.example.mojaaplikacja.api.SessionManager
import com.example.mojaaplikacja.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Organizations, from MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class OrganizationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val admin = "admin@example.pl"
    private val member = "member@example.pl"
    private lateinit var adminToken: String
    private lateinit var memberToken: String

    @Before
    fun setUp() {
        TestSupport.reset()
        adminToken = TestSupport.registerUser(admin)
        // Only the member gets names. "Anna Nowak" is the text the request and member lists are
        // checked for.
        memberToken = TestSupport.registerUser(member, imie = "Anna", nazwisko = "Nowak")
    }

    /**
     * A getter, so each read builds a new SessionManager and reflects the currently stored values.
     */
    private val session get() = SessionManager(TestSupport.app)

    /** The admin's organization "Psy" at the stand-in, with the member's join request (accepted if [accepted]). */
    private fun orgWithRequest(accepted: Boolean = false): Int = runBlocking {
        // body()!! makes setup fail at once if creation returns no body. The creator counts as a
        // member, which is why details later show "Członkowie (1)" before any acceptance.
        val id = ApiClient.service.createOrganization(adminToken, OrganizationCreateRequest("Psy")).body()!!.id
        ApiClient.service.requestJoinOrganization(memberToken, id)
        // Only the member asked to join, so the request list holds exactly one entry for single()
        // to take.
        if (accepted) ApiClient.service.acceptJoinRequest(adminToken, id, StubServers.organizations[id]!!.requests.single().id)
        // The id is returned for tests that inspect the stub afterwards.
        id
    }

    /** Logs in and opens menu -> options -> Organizacja. */
    private fun openMenu(email: String) {
        rule.logInAs(email)
        rule.onNodeWithText("🗺️ Mapy offline i Sync").performClick()
        rule.onNodeWithText("Organizacja").performClick()
        rule.waitForText("Organizacje")
    }

    /** Opens "Moje organizacje", then the organization's details. */
    private fun openDetails(email: String) {
        openMenu(email)
        rule.onNodeWithText("Moje organizacje").performClick()
        // Waits for the list to load before clicking the organization.
        rule.waitForText("Psy")
        rule.onNodeWithText("Psy").performClick()
        // Matched as a substring because the header includes the member count.
        rule.waitForText("Członkowie", substring = true)
    }

    @Test
    fun createdOrganizationBecomesActiveAsAdmin() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openMenu(admin)
            // A new admin starts with no active organization.
            rule.onNodeWithText("Brak aktywnej organizacji").assertExists()
            rule.onNodeWithText("Utwórz organizację").performClick()
            rule.onNodeWithText("Nazwa organizacji").performTextInput("Psy Tropiące")
            rule.onNodeWithText("Utwórz").performClick()
            // After creation the screen returns to the options list, where "Kontakty alarmowe" is
            // shown.
            rule.waitForText("Kontakty alarmowe")
            // single() confirms exactly one organization was created.
            val org = StubServers.organizations.values.single()
            assertEquals("Psy Tropiące", org.name)
            // Creating an organization makes it active, with the role "admin" stored in the
            // session.
            assertEquals(org.id, session.getActiveOrgId())
            assertEquals("admin", session.getActiveOrgRole())
            rule.onNodeWithText("Organizacja").performClick()
            rule.waitForText("Aktywna organizacja: Psy Tropiące")
        }
    }

    @Test
    fun askToJoinShowsServerAnswers() {
        val orgId = runBlocking { ApiClient.service.createOrganization(adminToken, OrganizationCreateRequest("Psy")).body()!!.id }
        ActivityScenario.launch(MainActivity::class.java).use {
            openMenu(member)
            rule.onNodeWithText("Dołącz do organizacji").performClick()
            rule.onNodeWithText("ID organizacji").performTextInput(orgId.toString())
            rule.onNodeWithText("Wyślij prośbę").performClick()
            rule.waitForText("Prośba o dołączenie do organizacji Psy została wysłana")
            // The stub stored exactly one request, from the member.
            assertEquals(listOf(member), StubServers.organizations[orgId]!!.requests.map { it.email })
            // A second request: the server's detail
            rule.onNodeWithText("Wyślij prośbę").performClick()
            // A repeated click is refused by the stub, and the screen shows the server's message.
            rule.waitForText("Prośba o dołączenie już została wysłana")
        }
    }

    @Test
    fun adminAcceptsRequestThenRemovesMember() {
        orgWithRequest()
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetails(admin)
            // Before acceptance, the admin is the only member and one request is pending.
            rule.onNodeWithText("Członkowie (1)").assertExists()
            rule.onNodeWithText("Oczekujące prośby (1)").assertExists()
            rule.onNodeWithText("Anna Nowak").assertExists()
            rule.onNodeWithText("Akceptuj").performClick()
            // Accepting moves the request into the members, so the counts become 2 and 0.
            rule.waitForText("Członkowie (2)")
            rule.onNodeWithText("Oczekujące prośby (0)").assertExists()
            // The admin may remove the member, not himself
            rule.onAllNodesWithText("Usuń").assertCountEquals(1)
            rule.onNodeWithText("Usuń").performClick()
            rule.waitForText("Członkowie (1)")
            // Removing the member drops Anna Nowak from the list and takes the count back to 1.
            rule.onNodeWithText("Anna Nowak").assertDoesNotExist()
        }
    }

    @Test
    fun adminRejectsRequest() {
        val orgId = orgWithRequest()
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetails(admin)
            rule.onNodeWithText("Odrzuć").performClick()
            rule.waitForText("Oczekujące prośby (0)")
            rule.onNodeWithText("Anna Nowak").assertDoesNotExist()
            rule.onNodeWithText("Członkowie (1)").assertExists()
            // Rejection removes the request from the stub, and membership stays unchanged.
            assertTrue(StubServers.organizations[orgId]!!.requests.isEmpty())
        }
    }

    @Test
    fun memberChoosesActiveSeesNoAdminControlsAndLeaves() {
        val orgId = orgWithRequest(accepted = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            openMenu(member)
            rule.onNodeWithText("Moje organizacje").performClick()
            // The member's row shows the role "Członek" and two members.
            rule.waitForText("Członek · członkowie: 2")
            rule.onNodeWithContentDescription("Ustaw jako aktywną").performClick()
            rule.onNodeWithText("Aktywna").assertExists()
            // Choosing the organization stores its id and the role "member" in the session.
            assertEquals(orgId, session.getActiveOrgId())
            assertEquals("member", session.getActiveOrgRole())

            rule.onNodeWithText("Psy").performClick()
            rule.waitForText("Członkowie (2)")
            // A member sees none of the admin controls: member removal, deletion or the
            // pending-requests section.
            rule.onNodeWithText("Usuń").assertDoesNotExist()
            rule.onNodeWithText("Usuń organizację").assertDoesNotExist()
            rule.onNodeWithText("Oczekujące prośby", substring = true).assertDoesNotExist()
            rule.onNodeWithText("Opuść organizację").performClick()
            rule.onNodeWithText("Tak, opuść").performClick()
            rule.waitForText("Nie należysz do żadnej organizacji")
            // Leaving clears the active organization in the session.
            assertNull(session.getActiveOrgId())
            // Only the admin remains in the stub's member list.
            assertEquals(1, StubServers.organizations[orgId]!!.members.size)
        }
    }

    @Test
    fun adminDeletesOrganization() {
        orgWithRequest(accepted = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetails(admin)
            // The admin cannot leave and can only delete the organization.
            rule.onNodeWithText("Opuść organizację").assertDoesNotExist()
            rule.onNodeWithText("Usuń organizację").performClick()
            rule.onNodeWithText("Tak, usuń").performClick()
            rule.waitForText("Nie należysz do żadnej organizacji")
            // Deletion removes the organization from the stub.
            assertTrue(StubServers.organizations.isEmpty())
        }
    }
}
