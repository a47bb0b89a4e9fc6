package com.veltavo.luna.data.models

/**
 * The items related to a video are videos.
 */
typealias RelatedLinkItem = Video
