package com.veltavo.luna.data.models

/**
 * One entry of a collection; [type] tells which of its contents is set.
 */
interface CollectionItem {
    val type: ContentType
    val channel: Brand?
    val video: Video?
}
