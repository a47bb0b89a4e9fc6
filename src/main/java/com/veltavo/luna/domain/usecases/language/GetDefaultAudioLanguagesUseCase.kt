package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Single

class GetDefaultAudioLanguagesUseCase(private val sonicRepository: LunaSonicRepository) {
    /** The user's audio language, when set; the list is empty otherwise. */
    fun getDefaultAudioLanguages(): Single<List<String>> =
        sonicRepository.getUserAudioTrackLanguage().map { language -> listOf(language).filter { it.isNotEmpty() } }
}
