/*
 * Fetches video lists from the repository and converts each item into a Video model. getNextVideos
 * loads the videos after a given one. getVideos asks for suggestions, using a fixed request when
 * no sort order is given and the caller's sort order and page size otherwise.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Video
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Single

class VideoListUseCase(private val sonicRepository: LunaSonicRepository) {

    fun getNextVideos(videoId: String, pageSize: Int): Single<List<Video>> {
        // Each list is flattened into single items, mapped, and gathered back into one list in the
        // same order.
        return sonicRepository.getNextVideos(videoId, pageSize)
            .toObservable()
            .flatMapIterable { list -> list }
            .map { toNextVideo(it) }
            .toList()
    }

    fun getVideos(
        videoId: String,
        sortOrder: String?,
        pageSize: Int = 5
    ): Single<List<Video>> {
        return if (sortOrder.isNullOrEmpty()) {
            // A null or empty sortOrder uses a fixed page size of 5 and natural order with related
            // data included, so pageSize has no effect on this path.
            sonicRepository.getVideoSuggestions(
                videoId,
                query = null,
                pageSize = 5,
                sort = "naturalOrder",
                include = "images,primaryChannel,contentPackages,show,show.images,ratings,ratings.images,genres"
            )
                .toObservable()
                .flatMapIterable { list -> list }
                .map { toVideoItem(it) }
                .toList()
        } else {
            sonicRepository.getVideoSuggestions(videoId, sortOrder, pageSize)
                .toObservable()
                .flatMapIterable { list -> list }
                .map { toVideoModel(it) }
                .toList()
        }

    }

    companion object {
        private fun toVideoItem(video: SVideo): Video = Video.from(video)

        private fun toVideoModel(
            video: SVideo
        ): Video = Video.from(video)

        private fun toNextVideo(video: SVideo): Video = Video.from(video)
    }
}
