/*
 * Passes content requests straight through to the SDK's content feature, which is taken once at
 * construction.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.Video
import io.reactivex.Single
import io.reactivex.Flowable

class LunaContentRepository(lunaSDK: LunaSdk) {
    private val contentFeature = lunaSDK.contentFeature

    fun getContentByAlias(alias: String): Flowable<Collection> =
        contentFeature.getCollection(alias)

    /**
     * Returns the videos the SDK lists after the given video, with sc passed on unchanged.
     */
    fun getVideoItems(videoId: String, sc: String?): Single<List<Video>> =
        contentFeature.getNextVideos(videoId, sc)
}
