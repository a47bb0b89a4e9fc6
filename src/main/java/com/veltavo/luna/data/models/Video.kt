package com.veltavo.luna.data.models

/**
 * Videos are handled as [ContentItem4].
 */
typealias Video = ContentItem4
