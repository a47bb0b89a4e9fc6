/*
 * Saves a language as the user's player audio language through the sonic repository.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

class UpdateDefaultAudioLanguageUseCase(private val sonicRepository: LunaSonicRepository) {
    /**
     * The repository's answer is dropped, so the caller sees only success or failure.
     */
    fun updateDefaultAudioLanguage(language: String): Completable =
        sonicRepository.putUserPlayerAttributes(language).ignoreElement()
}
