package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.language.LanguageRepository
import io.reactivex.Completable

/**
 * Keeps the app language in step with the user's: the user's primary language from the content
 * API is stored as the app's. A user without one leaves the stored language as it is.
 */
class LanguageUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val languageRepository: LanguageRepository
) {
    fun updateLanguage(): Completable =
        sonicRepository.getUserPrimaryLanguage()
            .doOnSuccess { language -> if (language.isNotEmpty()) languageRepository.setLanguage(language) }
            .ignoreElement()
}
