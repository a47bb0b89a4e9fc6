package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SUserPlayerAttributesV2Update

/**
 * A change of player preferences; a null value leaves that preference as it is.
 */
data class PlayerUserAttributesUpdate(
    val audioPreference: String? = null,
    val subtitlePreference: String? = null
) {
    fun toSonicUpdate(): SUserPlayerAttributesV2Update = SUserPlayerAttributesV2Update().also {
        it.audioLanguage = audioPreference
        it.subtitlesLanguage = subtitlePreference
    }
}
