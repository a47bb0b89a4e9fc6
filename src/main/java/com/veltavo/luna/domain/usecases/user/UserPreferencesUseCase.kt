/*
 * Declares the user preference operations. Two deprecated calls handle default audio languages,
 * and three calls refresh, update and read player user attributes for a profile id.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

interface UserPreferencesUseCase {
    /**
     * The WARNING level only flags callers at compile time, and the calls still build and run.
     */
    @Deprecated(
        message = "Use getPlayerUserAttributes() to retrieve new user preferences format",
        replaceWith = ReplaceWith("getPlayerUserAttributes()"),
        level = DeprecationLevel.WARNING
    )
    fun getDefaultAudioLanguages(): Single<List<String>>

    @Deprecated(
        message = "Use updatePlayerUserAttributes() to update with new user preferences format",
        replaceWith = ReplaceWith("updatePlayerUserAttributes()"),
        level = DeprecationLevel.WARNING
    )
    fun updateDefaultAudioLanguage(language: String): Completable

    fun refreshPlayerUserAttributes(profileId: String): Completable

    fun updatePlayerUserAttributes(
        profileId: String,
        playerUserAttributesUpdate: PlayerUserAttributesUpdate
    ): Completable

    fun getPlayerUserAttributes(profileId: String): Single<PlayerUserAttributes>
}
