package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Single

class SearchVideosUseCase(private val sonicRepository: LunaSonicRepository) {
    /** The first answer of the search; no match gives an empty list. */
    fun search(query: String, sortList: List<String>, filters: Map<String, String>): Single<List<SVideo>> =
        sonicRepository.searchVideos(query, sortList, filters).first(emptyList())
}
