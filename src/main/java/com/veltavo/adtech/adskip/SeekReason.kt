package com.veltavo.adtech.adskip

/**
 * Why the ad skip module seeks the player.
 */
internal enum class SeekReason {
    /**
     * To the start of an ad break a seek would have skipped.
     */
    SKIPPED_BREAK,

    /**
     * On to where the viewer wanted to go, once that break has played.
     */
    CHAPTER_END,
}
