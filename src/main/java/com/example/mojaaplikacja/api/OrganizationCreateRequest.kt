package com.example.mojaaplikacja.api

/**
 * Body of the organization create call.
 */
data class OrganizationCreateRequest(
    val name: String
)
