/*
 * Keeps the current user's account fields in SharedPreferences, one key each, with an empty
 * string, an empty set or false standing for anything never written. The user id is also mirrored
 * into a BehaviorSubject that is seeded from preferences at construction, so observers first get
 * the stored id and then each id set through userId. Only the userId setter feeds that subject, so
 * an id written to the same key by another path reaches no observer.
 */
package com.veltavo.luna.data.login

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The stored account of the current user, as the content API last described it.
 */
class UserPersistentDataSource(private val preferences: SharedPreferences) {

    /**
     * Seeded once when the instance is built; after that it changes only through the userId
     * setter.
     */
    private val userIds: BehaviorSubject<String> = BehaviorSubject.createDefault(preferences.getString(KEY_USER_ID, "").orEmpty())

    var userId: String
        get() = preferences.getString(KEY_USER_ID, "").orEmpty()
        set(value) {
            // The id is written before it is emitted, so an observer that reads userId in response
            // already gets the new value.
            preferences.edit().putString(KEY_USER_ID, value).apply()
            // Because observeUserId applies distinctUntilChanged, setting the same id twice in a
            // row notifies observers only once.
            userIds.onNext(value)
        }

    var userName: String
        get() = preferences.getString(KEY_USER_NAME, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_USER_NAME, value).apply()

    var selectedProfileId: String
        get() = preferences.getString(KEY_PROFILE_ID, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_PROFILE_ID, value).apply()

    var userProducts: Set<String>
        get() = preferences.getStringSet(KEY_PRODUCTS, emptySet()).orEmpty()
        set(value) = preferences.edit().putStringSet(KEY_PRODUCTS, value).apply()

    var currentLocationTerritory: String
        get() = preferences.getString(KEY_TERRITORY, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_TERRITORY, value).apply()

    var currentLocationSovereignTerritory: String
        get() = preferences.getString(KEY_SOVEREIGN_TERRITORY, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_SOVEREIGN_TERRITORY, value).apply()

    var verifiedHomeTerritory: String
        get() = preferences.getString(KEY_HOME_TERRITORY, "").orEmpty()
        set(value) = preferences.edit().putString(KEY_HOME_TERRITORY, value).apply()

    /** Null until the content API has said where the user is. */
    var currentlyLocatedInEU: Boolean?
        get() = if (preferences.contains(KEY_IN_EU)) preferences.getBoolean(KEY_IN_EU, false) else null
        set(value) = preferences.edit().apply { if (value == null) remove(KEY_IN_EU) else putBoolean(KEY_IN_EU, value) }.apply()

    var hasEntitlements: Boolean
        get() = preferences.getBoolean(KEY_ENTITLEMENTS, false)
        set(value) = preferences.edit().putBoolean(KEY_ENTITLEMENTS, value).apply()

    /** The stored user id now, then every id stored later; empty while there is no user. */
    fun observeUserId(): Observable<String?> = userIds.distinctUntilChanged().map<String?> { it }

    private companion object {
        const val KEY_USER_ID = "luna.user.id"
        const val KEY_USER_NAME = "luna.user.name"
        const val KEY_PROFILE_ID = "luna.user.profileId"
        const val KEY_PRODUCTS = "luna.user.products"
        const val KEY_TERRITORY = "luna.user.territory"
        const val KEY_SOVEREIGN_TERRITORY = "luna.user.sovereignTerritory"
        const val KEY_HOME_TERRITORY = "luna.user.homeTerritory"
        const val KEY_IN_EU = "luna.user.inEU"
        const val KEY_ENTITLEMENTS = "luna.user.entitlements"
    }
}
