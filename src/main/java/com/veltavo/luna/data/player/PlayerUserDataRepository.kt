/*
 * Reads and writes a profile's player preferences through the Sonic repository, converting between
 * the API's attributes and the SDK's models.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.data.models.PlayerUserData
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The player preferences of a profile, which the content API keeps in the profile's namespace.
 */
class PlayerUserDataRepository(private val sonicRepository: LunaSonicRepository) {
    fun getPlayerUserData(profileId: String): Single<PlayerUserData> =
        sonicRepository.getPlayerAttributesV2(profileId).map {
            // Only the audio language, the subtitle language and the subtitles-enabled flag, as
            // captionPreference, are read. playbackPreference stays null, so the player keeps its
            // default.
            PlayerUserAttributes(it.audioLanguage, it.subtitlesLanguage, it.subtitlesEnabled)
        }

    /**
     * The patch response is dropped, so the Completable only reports success or the call's
     * failure.
     */
    fun updatePlayerUserAttributes(profileId: String, update: PlayerUserAttributesUpdate): Completable =
        sonicRepository.patchPlayerAttributesV2(profileId, update).ignoreElement()
}
