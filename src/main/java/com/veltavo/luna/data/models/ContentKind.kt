package com.veltavo.luna.data.models

/**
 * The video types Sonic sends in a video's videoType; [name] is the value sent.
 */
enum class ContentKind {
    CLIP,
    EPISODE,
    LISTING,
    STANDALONE;

    fun matches(videoType: String?): Boolean = name.equals(videoType, ignoreCase = true)
}
