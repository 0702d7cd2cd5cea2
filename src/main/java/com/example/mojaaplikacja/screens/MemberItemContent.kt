/*
 * Renders one member row of a lazy list: it reads the member at the given index, derives the admin
 * flag and e-mail hash, and passes them to MemberCard with a remembered removal handler.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.mojaaplikacja.api.OrganizationDetailResponse
import com.example.mojaaplikacja.api.OrganizationMember
import com.example.mojaaplikacja.api.SessionManager
import kotlinx.coroutines.CoroutineScope

class MemberItemContent(private val items: List<*>, private val org: OrganizationDetailResponse, private val sessionManager: SessionManager, private val scope: CoroutineScope, private val orgId: Int, private val isLoadingState: MutableState<Boolean>, private val errorMessageState: MutableState<String?>, private val organizationState: MutableState<OrganizationDetailResponse?>) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Throws if the index is out of range or the item is not an OrganizationMember, so items
        // must hold only members.
        val member = items[index] as OrganizationMember
        // Read from org, not from the member, so every row gets the same flag; the match with
        // admin is exact and case-sensitive.
        val isAdmin = org.role == "admin"
        // Hash of the signed-in user's e-mail, 0 when nobody is signed in
        val userEmailHash = sessionManager.getUserEmail()?.hashCode() ?: 0
        // Rebuilt only when one of these keys changes; the state holders are not keys, so the
        // handler keeps the ones it captured first.
        val onClick = remember(scope, sessionManager, orgId, member) {
            RemoveMemberAction(
                scope = scope,
                sessionManager = sessionManager,
                orgId = orgId,
                member = member,
                isLoadingState = isLoadingState,
                errorMessageState = errorMessageState,
                organizationState = organizationState
            )
        }
        MemberCard(member, isAdmin, userEmailHash, onClick)
    }
}
