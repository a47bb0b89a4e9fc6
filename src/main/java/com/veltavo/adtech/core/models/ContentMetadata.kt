package com.veltavo.adtech.core.models

/**
 * The content a remote log entry is about.
 */
data class ContentMetadata(
    val videoId: String,
    val streamProviderSessionId: String?,
    val contentType: String?
)
