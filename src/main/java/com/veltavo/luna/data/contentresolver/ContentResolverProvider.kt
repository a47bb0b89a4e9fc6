package com.veltavo.luna.data.contentresolver

import com.veltavo.videoplayer.common.providers.ContentLoader

/**
 * Supplies the player with the loader that resolves what to play through the content API.
 */
class ContentResolverProvider(private val contentLoader: () -> ContentLoader) {
    fun provide(): ContentLoader = contentLoader()
}
