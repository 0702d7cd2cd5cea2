/*
 * Keeps the login token, the user's profile, the currently chosen dog and organization, and the
 * display, guidance and GPS settings in one encrypted preferences file. Both key names and values
 * are encrypted under a keystore-backed master key. Each setter writes through an editor with
 * apply(), which updates the in-memory copy at once and saves to disk in the background. Each
 * getter falls back to a fixed default when its key is absent, and integer IDs use -1 to mean that
 * nothing is stored. logout() erases the whole file, so all settings return to their defaults
 * along with the session.
 */
package com.example.mojaaplikacja.api

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The constructor builds the master key and opens the file, so creating an instance does keystore
 * and disk work. Because the file name is fixed, every instance reads and writes the same data.
 */
class SessionManager(context: Context) {

    /**
     * This keystore-backed key wraps the keys that encrypt the preference file below.
     */
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Key names use AES256_SIV, which is deterministic, so the same name always finds the same
     * stored entry. Values use AES256_GCM.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "nos_trailing_session",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * These strings are the on-disk identities of the entries. Renaming one leaves data saved
     * under the old name unreachable.
     */
    companion object {
        private const val KEY_TOKEN = "auth_token"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_IMIE = "user_imie"
        private const val KEY_USER_NAZWISKO = "user_nazwisko"
        private const val KEY_IS_PREMIUM = "is_premium"
        private const val KEY_EXPIRES_AT = "expires_at"
        private const val KEY_ACTIVE_DOG_ID = "active_dog_id"
        private const val KEY_ACTIVE_DOG_NAME = "active_dog_name"
        private const val KEY_TRACKING_MODE = "tracking_mode"
        private const val KEY_ACTIVE_DOG_AVATAR_ID = "active_dog_avatar_id"
        private const val KEY_ACTIVE_ORG_ID = "active_org_id"
        private const val KEY_ACTIVE_ORG_NAME = "active_org_name"
        private const val KEY_ACTIVE_ORG_ROLE = "active_org_role"
        private const val KEY_ASK_RATING_AFTER_TRAIL = "ask_rating_after_trail"
        private const val KEY_REQUIRE_NOTES = "require_notes"
        private const val KEY_SHOW_RATINGS_ON_LIST = "show_ratings_on_list"
        private const val KEY_SHOW_TEMPERATURE = "show_temperature"
        private const val KEY_SHOW_HUMIDITY = "show_humidity"
        private const val KEY_SHOW_WIND = "show_wind"
        private const val KEY_SHOW_WEATHER_ICON = "show_weather_icon"
        private const val KEY_GUIDANCE_DISTANCE_THRESHOLD = "guidance_distance_threshold"
        private const val KEY_GUIDANCE_ALERT_FREQUENCY = "guidance_alert_frequency"
        private const val KEY_GUIDANCE_ALERT_TYPE = "guidance_alert_type"
        private const val KEY_GPS_INTERVAL = "gps_interval"
    }

    fun saveToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getToken(): String? {
        return prefs.getString(KEY_TOKEN, null)
    }

    /**
     * Builds an Authorization header value: a stored token abc gives "Bearer abc". It returns null
     * when no token is saved.
     */
    fun getBearerToken(): String? {
        val token = getToken()
        return if (token != null) "Bearer $token" else null
    }

    /**
     * Checks presence only. The stored expiresAt is never consulted here.
     */
    fun hasToken(): Boolean {
        return getToken() != null
    }



    /**
     * All five profile fields go into a single edit, so they become visible together after
     * apply().
     */
    fun saveUserData(user: UserResponse) {
        prefs.edit()
            .putString(KEY_USER_EMAIL, user.email)
            .putString(KEY_USER_IMIE, user.imie)
            .putString(KEY_USER_NAZWISKO, user.nazwisko)
            .putBoolean(KEY_IS_PREMIUM, user.isPremium)
            .putString(KEY_EXPIRES_AT, user.expiresAt)
            .apply()
    }

    fun getUserEmail(): String? {
        return prefs.getString(KEY_USER_EMAIL, null)
    }

    fun getUserImie(): String? {
        return prefs.getString(KEY_USER_IMIE, null)
    }

    fun getUserNazwisko(): String? {
        return prefs.getString(KEY_USER_NAZWISKO, null)
    }

    /**
     * Reads false until saveUserData has run.
     */
    fun isPremium(): Boolean {
        return prefs.getBoolean(KEY_IS_PREMIUM, false)
    }

    fun getExpiresAt(): String? {
        return prefs.getString(KEY_EXPIRES_AT, null)
    }

    /**
     * The id, name and avatar are written in one edit, which keeps the three active-dog fields
     * consistent.
     */
    fun setActiveDog(dogId: Int, dogName: String, avatarId: Int) {
        prefs.edit()
            .putInt(KEY_ACTIVE_DOG_ID, dogId)
            .putString(KEY_ACTIVE_DOG_NAME, dogName)
            .putInt(KEY_ACTIVE_DOG_AVATAR_ID, avatarId)
            .apply()
    }

    /**
     * getInt returns -1 when the key is missing and this maps it to null, so an id of -1 cannot be
     * told apart from no dog.
     */
    fun getActiveDogId(): Int? {
        val id = prefs.getInt(KEY_ACTIVE_DOG_ID, -1)
        return if (id == -1) null else id
    }

    fun getActiveDogName(): String? {
        return prefs.getString(KEY_ACTIVE_DOG_NAME, null)
    }

    /**
     * Uses the same -1 convention as the dog id. It is read independently of the id.
     */
    fun getActiveDogAvatarId(): Int? {
        val id = prefs.getInt(KEY_ACTIVE_DOG_AVATAR_ID, -1)
        return if (id == -1) null else id
    }

    /**
     * Decided by the id alone. The name and avatar are not checked.
     */
    fun hasActiveDog(): Boolean {
        return getActiveDogId() != null
    }

    /**
     * After this, every active-dog getter returns null.
     */
    fun clearActiveDog() {
        prefs.edit()
            .remove(KEY_ACTIVE_DOG_ID)
            .remove(KEY_ACTIVE_DOG_NAME)
            .remove(KEY_ACTIVE_DOG_AVATAR_ID)
            .apply()
    }

    fun setTrackingMode(mode: String) {
        prefs.edit().putString(KEY_TRACKING_MODE, mode).apply()
    }

    /**
     * Falls back to "human" when unset. The elvis operator also covers a null from getString.
     */
    fun getTrackingMode(): String {
        return prefs.getString(KEY_TRACKING_MODE, "human") ?: "human"
    }

    /**
     * Any stored value other than "human" or "dog" makes both checks false.
     */
    fun isHumanMode(): Boolean = getTrackingMode() == "human"
    fun isDogMode(): Boolean = getTrackingMode() == "dog"

    fun setActiveOrganization(orgId: Int, orgName: String, role: String = "member") {
        prefs.edit()
            .putInt(KEY_ACTIVE_ORG_ID, orgId)
            .putString(KEY_ACTIVE_ORG_NAME, orgName)
            .putString(KEY_ACTIVE_ORG_ROLE, role)
            .apply()
    }

    /**
     * Uses the same -1 sentinel as getActiveDogId.
     */
    fun getActiveOrgId(): Int? {
        val id = prefs.getInt(KEY_ACTIVE_ORG_ID, -1)
        return if (id == -1) null else id
    }

    fun getActiveOrgName(): String? {
        return prefs.getString(KEY_ACTIVE_ORG_NAME, null)
    }

    /**
     * Returns "member" when no organization is set, so isActiveOrgAdmin stays false without an
     * active org.
     */
    fun getActiveOrgRole(): String {
        return prefs.getString(KEY_ACTIVE_ORG_ROLE, "member") ?: "member"
    }

    /**
     * This is an exact, case-sensitive match, so "Admin" does not count.
     */
    fun isActiveOrgAdmin(): Boolean {
        return getActiveOrgRole() == "admin"
    }

    fun hasActiveOrganization(): Boolean {
        return getActiveOrgId() != null
    }

    /**
     * Afterwards the org id and name read null and the role falls back to "member".
     */
    fun clearActiveOrganization() {
        prefs.edit()
            .remove(KEY_ACTIVE_ORG_ID)
            .remove(KEY_ACTIVE_ORG_NAME)
            .remove(KEY_ACTIVE_ORG_ROLE)
            .apply()
    }

    /**
     * The rating prompt defaults to on, while shouldRequireNotes defaults to off.
     */
    fun setAskRatingAfterTrail(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ASK_RATING_AFTER_TRAIL, enabled).apply()
    }

    fun shouldAskRatingAfterTrail(): Boolean {
        return prefs.getBoolean(KEY_ASK_RATING_AFTER_TRAIL, true)
    }

    fun setRequireNotes(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_REQUIRE_NOTES, enabled).apply()
    }

    fun shouldRequireNotes(): Boolean {
        return prefs.getBoolean(KEY_REQUIRE_NOTES, false)
    }

    fun setShowRatingsOnList(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_RATINGS_ON_LIST, enabled).apply()
    }

    fun shouldShowRatingsOnList(): Boolean {
        return prefs.getBoolean(KEY_SHOW_RATINGS_ON_LIST, true)
    }

    /**
     * Every weather display flag (temperature, humidity, icon and wind) defaults to true, so each
     * is shown until explicitly switched off.
     */
    fun setShowTemperature(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_TEMPERATURE, enabled).apply()
    }

    fun shouldShowTemperature(): Boolean {
        return prefs.getBoolean(KEY_SHOW_TEMPERATURE, true)
    }

    fun setShowHumidity(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_HUMIDITY, enabled).apply()
    }

    fun shouldShowHumidity(): Boolean {
        return prefs.getBoolean(KEY_SHOW_HUMIDITY, true)
    }

    fun setShowWeatherIcon(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_WEATHER_ICON, enabled).apply()
    }

    fun shouldShowWeatherIcon(): Boolean {
        return prefs.getBoolean(KEY_SHOW_WEATHER_ICON, true)
    }

    fun setShowWind(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_WIND, enabled).apply()
    }

    fun shouldShowWind(): Boolean {
        return prefs.getBoolean(KEY_SHOW_WIND, true)
    }

    /**
     * No range check is made, so any Int is stored as given. An unset value reads as 40.
     */
    fun setGuidanceDistanceThreshold(meters: Int) {
        prefs.edit().putInt(KEY_GUIDANCE_DISTANCE_THRESHOLD, meters).apply()
    }

    fun getGuidanceDistanceThreshold(): Int {
        return prefs.getInt(KEY_GUIDANCE_DISTANCE_THRESHOLD, 40)
    }

    /**
     * An unset value reads as 10.
     */
    fun setGuidanceAlertFrequency(seconds: Int) {
        prefs.edit().putInt(KEY_GUIDANCE_ALERT_FREQUENCY, seconds).apply()
    }

    fun getGuidanceAlertFrequency(): Int {
        return prefs.getInt(KEY_GUIDANCE_ALERT_FREQUENCY, 10)
    }

    /**
     * Any string is accepted here. Only getGuidanceAlertType's default of "both" is fixed in this
     * class.
     */
    fun setGuidanceAlertType(type: String) {
        prefs.edit().putString(KEY_GUIDANCE_ALERT_TYPE, type).apply()
    }

    fun getGuidanceAlertType(): String {
        return prefs.getString(KEY_GUIDANCE_ALERT_TYPE, "both") ?: "both"
    }

    fun setGpsInterval(seconds: Int) {
        prefs.edit().putInt(KEY_GPS_INTERVAL, seconds).apply()
    }

    /**
     * Reads 5 until setGpsInterval has been called.
     */
    fun getGpsInterval(): Int {
        return prefs.getInt(KEY_GPS_INTERVAL, 5)
    }

    /**
     * clear() removes every key, including the token, the profile, the active selections and all
     * display and guidance settings. The keystore master key itself is left in place.
     */
    fun logout() {
        prefs.edit().clear().apply()
    }
}
