package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration

/**
 * A chapter, a stretch of content between ad breaks, starts or ends.
 */
interface ChapterData {
    val action: ChapterAction
    val index: Int
    val chapterDuration: Duration

    enum class ChapterAction(val value: String) {
        START("chapterStart"),
        COMPLETE("chapterComplete"),
    }
}
