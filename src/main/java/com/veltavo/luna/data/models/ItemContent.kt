package com.veltavo.luna.data.models

/**
 * The content of a collection item, which is a video.
 */
typealias ItemContent = Video
