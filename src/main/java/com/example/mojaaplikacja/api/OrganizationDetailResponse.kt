/*
 * Describes one organization in detail, embedding the full member list and the pending requests as
 * nested objects.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class OrganizationDetailResponse(
    val id: Int,
    val name: String,
    val role: String,
    @SerializedName("created_by") val createdBy: Int,
    val members: List<OrganizationMember>,
    @SerializedName("pending_requests") val pendingRequests: List<OrganizationRequest>,
    @SerializedName("created_at") val createdAt: String
)
