package com.veltavo.skipsection

import com.veltavo.videoplayer.common.contentmodel.Section

/**
 * Whether a skip button shows, and for which section.
 */
sealed class SkipSection(val show: Boolean, val section: Section?) {
    class IntroSkip(show: Boolean, section: Section? = null) : SkipSection(show, section)
    class RecapSkip(show: Boolean, section: Section? = null) : SkipSection(show, section)

    enum class Type {
        SKIP_INTRO,
        SKIP_RECAP
    }
}
