package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.RelatedLinkItem
import com.veltavo.tve.data.repositories.LunaContentRepository
import io.reactivex.Single

/**
 * Use case for fetching the items related to a video.
 */
class VideoLinksUseCase(
    private val contentRepository: LunaContentRepository,
) {

    /**
     * contextAlias defaults to null and is passed to the repository as given.
     */
    fun getVideoLinks(videoId: String, contextAlias: String? = null): Single<List<RelatedLinkItem>> {
        return contentRepository.getVideoItems(videoId, contextAlias)
    }
}
