/*
 * Declares the backend's REST endpoints as Retrofit suspend functions, covering accounts, dogs
 * with their events and exams, organizations, emergency contacts, SOS alerts, the app version and
 * trails. Retrofit builds the implementation from these annotations, and each relative path is
 * resolved against the client's base URL. Every call returns a Response wrapper, so an HTTP error
 * status arrives as a response whose body() is null, while a network failure throws from the
 * suspend call. Apart from register, login and the version check, every method takes the
 * Authorization header value as its first argument and sends it exactly as passed.
 */
package com.example.mojaaplikacja.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Must stay an interface whose methods all carry an HTTP annotation, because Retrofit.create turns
 * it into a proxy and fails on a method with missing or conflicting annotations when that method
 * is invoked.
 */
interface ApiService {

    // ========== AUTH ==========
    @POST("api/users/register")
    suspend fun register(@Body request: RegisterRequest): Response<MessageResponse>

    /**
     * Credentials go in the JSON body, not in a header; on a non-2xx status body() is null and
     * errorBody() holds the server's reply.
     */
    @POST("api/users/login")
    suspend fun login(@Body request: LoginRequest): Response<TokenResponse>

    /**
     * Same path as deleteAccount; only the verb, GET versus DELETE, separates reading the profile
     * from deleting it.
     */
    @GET("api/users/me")
    suspend fun getProfile(@Header("Authorization") token: String): Response<UserResponse>

    /**
     * Sends both the header and a JSON body that the Gson converter serializes.
     */
    @POST("api/users/change-password")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body request: PasswordChangeRequest
    ): Response<MessageResponse>

    /**
     * Shares its path with getProfile, so changing this annotation to GET would turn account
     * deletion into a profile read.
     */
    @DELETE("api/users/me")
    suspend fun deleteAccount(@Header("Authorization") token: String): Response<MessageResponse>

    /**
     * POST with no request body; only the header goes out.
     */
    @POST("api/users/resend-verification")
    suspend fun resendVerification(
        @Header("Authorization") token: String
    ): Response<MessageResponse>

    // ========== DOGS ==========
    @GET("api/dogs")
    suspend fun getMyDogs(@Header("Authorization") token: String): Response<List<DogListItem>>

    /**
     * dogId fills the {dogId} segment, so dogId 7 requests api/dogs/7 under the base URL.
     */
    @GET("api/dogs/{dogId}")
    suspend fun getDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<DogResponse>

    /**
     * Answers with a full DogResponse, the same body type as getDog, not a list item.
     */
    @POST("api/dogs")
    suspend fun createDog(
        @Header("Authorization") token: String,
        @Body request: DogCreateRequest
    ): Response<DogResponse>

    /**
     * The id travels in the path and the new fields in the DogUpdateRequest body.
     */
    @PUT("api/dogs/{dogId}")
    suspend fun updateDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogUpdateRequest
    ): Response<DogResponse>

    /**
     * Takes neither a dog id nor a body; only the header is sent.
     */
    @POST("api/dogs/hide-excess-for-free")
    suspend fun hideExcessDogsForFree(
        @Header("Authorization") token: String
    ): Response<MessageResponse>

    /**
     * Answers with a MessageResponse rather than the removed dog.
     */
    @DELETE("api/dogs/{dogId}")
    suspend fun deleteDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<MessageResponse>

    // ========== DOG EVENTS ==========
    @GET("api/dogs/{dogId}/events")
    suspend fun getDogEvents(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<List<DogEvent>>

    /**
     * dogId 3 posts to api/dogs/3/events, and the created DogEvent comes back as the body.
     */
    @POST("api/dogs/{dogId}/events")
    suspend fun createDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogEventCreateRequest
    ): Response<DogEvent>

    /**
     * Retrofit fills each placeholder by its name, not by argument order: dogId 3 and eventId 12
     * give api/dogs/3/events/12.
     */
    @PUT("api/dogs/{dogId}/events/{eventId}")
    suspend fun updateDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int,
        @Body request: DogEventUpdateRequest
    ): Response<DogEvent>

    /**
     * POST with no body on the complete sub-path; returns the event's DogEvent, not a message.
     */
    @POST("api/dogs/{dogId}/events/{eventId}/complete")
    suspend fun completeDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int
    ): Response<DogEvent>

    /**
     * Same path as updateDogEvent with the DELETE verb.
     */
    @DELETE("api/dogs/{dogId}/events/{eventId}")
    suspend fun deleteDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int
    ): Response<MessageResponse>

    // ========== DOG EXAMS ==========
    @POST("api/dogs/{dogId}/exams")
    suspend fun addExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogExamCreateRequest
    ): Response<DogExam>

    /**
     * dogId 3 and examId 5 give api/dogs/3/exams/5.
     */
    @PUT("api/dogs/{dogId}/exams/{examId}")
    suspend fun updateExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("examId") examId: Int,
        @Body request: DogExamUpdateRequest
    ): Response<DogExam>

    /**
     * Same path as updateExam with DELETE; answers with a MessageResponse.
     */
    @DELETE("api/dogs/{dogId}/exams/{examId}")
    suspend fun deleteExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("examId") examId: Int
    ): Response<MessageResponse>

    // ========== ORGANIZATIONS ==========
    @GET("api/organizations")
    suspend fun getMyOrganizations(
        @Header("Authorization") token: String
    ): Response<List<OrganizationListItem>>

    /**
     * Returns OrganizationDetailResponse, a different type from the OrganizationListItem elements
     * of getMyOrganizations.
     */
    @GET("api/organizations/{orgId}")
    suspend fun getOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<OrganizationDetailResponse>

    /**
     * Creation answers with the same detail type as getOrganization.
     */
    @POST("api/organizations")
    suspend fun createOrganization(
        @Header("Authorization") token: String,
        @Body request: OrganizationCreateRequest
    ): Response<OrganizationDetailResponse>

    /**
     * POST with no body; orgId 4 sends to api/organizations/4/join.
     */
    @POST("api/organizations/{orgId}/join")
    suspend fun requestJoinOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    /**
     * requestId is nested under orgId; accept and reject differ only in the last path segment.
     */
    @POST("api/organizations/{orgId}/requests/{requestId}/accept")
    suspend fun acceptJoinRequest(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    @POST("api/organizations/{orgId}/requests/{requestId}/reject")
    suspend fun rejectJoinRequest(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    /**
     * userId selects the member in the path, separately from the account in the header.
     */
    @DELETE("api/organizations/{orgId}/members/{userId}")
    suspend fun removeMember(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("userId") userId: Int
    ): Response<MessageResponse>

    /**
     * A POST to the leave sub-path, while deleteOrganization is a DELETE on the organization's own
     * path.
     */
    @POST("api/organizations/{orgId}/leave")
    suspend fun leaveOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    @DELETE("api/organizations/{orgId}")
    suspend fun deleteOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    // ========== EMERGENCY CONTACTS ==========
    @GET("api/emergency-contacts")
    suspend fun getMyEmergencyContacts(
        @Header("Authorization") token: String
    ): Response<List<EmergencyContact>>

    /**
     * Same element type as getMyEmergencyContacts; only the requests sub-path tells the two lists
     * apart.
     */
    @GET("api/emergency-contacts/requests")
    suspend fun getEmergencyContactRequests(
        @Header("Authorization") token: String
    ): Response<List<EmergencyContact>>

    /**
     * POST to the collection path with the details in the JSON body; the reply is a message, not a
     * contact.
     */
    @POST("api/emergency-contacts")
    suspend fun sendEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Body request: EmergencyContactRequest
    ): Response<MessageResponse>

    /**
     * requestId sits straight under api/emergency-contacts, where removeEmergencyContact puts
     * contactId, so verb and trailing segment keep the calls apart.
     */
    @POST("api/emergency-contacts/{requestId}/accept")
    suspend fun acceptEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    @POST("api/emergency-contacts/{requestId}/reject")
    suspend fun rejectEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    /**
     * DELETE on api/emergency-contacts/{contactId}; the id here is a contact id, not a request id.
     */
    @DELETE("api/emergency-contacts/{contactId}")
    suspend fun removeEmergencyContact(
        @Header("Authorization") token: String,
        @Path("contactId") contactId: Int
    ): Response<MessageResponse>

    // ========== SOS ALERTS ==========
    @POST("api/sos/trigger")
    suspend fun triggerSOSAlert(
        @Header("Authorization") token: String,
        @Body request: SOSAlertCreate
    ): Response<SOSAlert>

    /**
     * Returns one SOSAlert, not a list; a successful reply with no content leaves body() null.
     */
    @GET("api/sos/my-active")
    suspend fun getMyActiveSOSAlert(
        @Header("Authorization") token: String
    ): Response<SOSAlert>

    /**
     * Returns a list, unlike my-active, which yields a single alert.
     */
    @GET("api/sos/active")
    suspend fun getActiveSOSAlerts(
        @Header("Authorization") token: String
    ): Response<List<SOSAlert>>

    /**
     * Answers with a message, while updateSOSLocation returns the updated SOSAlert.
     */
    @POST("api/sos/{alertId}/resolve")
    suspend fun resolveSOSAlert(
        @Header("Authorization") token: String,
        @Path("alertId") alertId: Int
    ): Response<MessageResponse>

    /**
     * The new position travels in the JSON body; alertId 9 posts to api/sos/9/update-location.
     */
    @POST("api/sos/{alertId}/update-location")
    suspend fun updateSOSLocation(
        @Header("Authorization") token: String,
        @Path("alertId") alertId: Int,
        @Body location: SOSAlertUpdateLocation
    ): Response<SOSAlert>

    // ========== APP VERSION ==========
    @GET("api/version")
    suspend fun getAppVersion(): Response<AppVersionResponse>

    // ========== TRAILS ==========
    @GET("api/trails")
    suspend fun getTrails(
        @Header("Authorization") token: String,
        @Query("filter_type") filterType: String? = null,
        @Query("dog_id") dogId: Int? = null,
        @Query("organization_id") organizationId: Int? = null
    ): Response<List<TrailListItem>>

    /**
     * trailId 2 requests api/trails/2 and returns the detail type, not a TrailListItem.
     */
    @GET("api/trails/{trailId}")
    suspend fun getTrail(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int
    ): Response<TrailDetailResponse>

    /**
     * Creation answers with a TrailListItem rather than the detail response of getTrail.
     */
    @POST("api/trails")
    suspend fun createTrail(
        @Header("Authorization") token: String,
        @Body request: TrailCreateRequest
    ): Response<TrailListItem>

    /**
     * Sends the rating body to the rating sub-path, not to the trail's main path.
     */
    @PUT("api/trails/{trailId}/rating")
    suspend fun updateTrailRating(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int,
        @Body request: TrailUpdateRatingRequest
    ): Response<MessageResponse>

    /**
     * DELETE on the trail's own path, unlike the nested path of deleteTrailFromOrganization.
     */
    @DELETE("api/trails/{trailId}")
    suspend fun deleteTrail(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int
    ): Response<MessageResponse>

    /**
     * trailId 2 and orgId 4 give api/trails/2/organizations/4.
     */
    @DELETE("api/trails/{trailId}/organizations/{orgId}")
    suspend fun deleteTrailFromOrganization(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>
}
