/*
 * Implements the user preference interface by forwarding each call to one dedicated use case.
 * Arguments pass straight through and each delegate's Rx type is returned unchanged. No caching,
 * ordering or error handling is added here, so failures and threading come entirely from the
 * delegates. Nothing in this class ties the legacy audio language calls to the player user
 * attribute calls.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.domain.usecases.language.GetDefaultAudioLanguagesUseCase
import com.veltavo.luna.domain.usecases.language.UpdateDefaultAudioLanguageUseCase
import com.veltavo.luna.domain.usecases.player.GetPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.RefreshPlayerUserAttributesUseCase
import com.veltavo.luna.domain.usecases.player.UpdatePlayerUserAttributesUseCase
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each constructor argument backs exactly one interface method, and the two deprecated methods use
 * the two language use cases.
 */
class UserPreferencesUseCaseImpl(
    private val updateDefaultAudioLanguageUseCase: UpdateDefaultAudioLanguageUseCase,
    private val getDefaultAudioLanguagesUseCase: GetDefaultAudioLanguagesUseCase,
    private val updatePlayerUserAttributesUseCase: UpdatePlayerUserAttributesUseCase,
    private val getPlayerUserAttributesUseCase: GetPlayerUserDataUseCase,
    private val refreshPlayerUserAttributesUseCase: RefreshPlayerUserAttributesUseCase,
) : UserPreferencesUseCase {
    override fun getDefaultAudioLanguages(): Single<List<String>> =
        getDefaultAudioLanguagesUseCase.getDefaultAudioLanguages()

    override fun updateDefaultAudioLanguage(language: String): Completable = updateDefaultAudioLanguageUseCase.updateDefaultAudioLanguage(language)

    override fun refreshPlayerUserAttributes(profileId: String): Completable =
        refreshPlayerUserAttributesUseCase.refreshPlayerUserAttributes(profileId)

    override fun updatePlayerUserAttributes(
        profileId: String,
        playerUserAttributesUpdate: PlayerUserAttributesUpdate
    ): Completable =
        updatePlayerUserAttributesUseCase.updatePlayerUserAttributes(
            profileId,
            playerUserAttributesUpdate
        )

    /**
     * Delegates to getPlayerUserData, whose name differs from this method's, though it returns
     * PlayerUserAttributes.
     */
    override fun getPlayerUserAttributes(profileId: String): Single<PlayerUserAttributes> =
        getPlayerUserAttributesUseCase.getPlayerUserData(profileId)
}
