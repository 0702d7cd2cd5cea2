/*
 * Summary of one organization that gives member and pending request counts instead of the full
 * lists.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class OrganizationListItem(
    val id: Int,
    val name: String,
    val role: String,
    @SerializedName("member_count") val memberCount: Int,
    @SerializedName("pending_requests_count") val pendingRequestsCount: Int,
    @SerializedName("created_at") val createdAt: String
)
