package com.veltavo.videoplayer.common.utils

/**
 * Codec failures recognised by text in their stack trace, each with its media error code.
 */
class CodecErrors {

    enum class ErrorPattern(val pattern: String, val code: Int) {
        INSUFFICIENT_RESOURCE("ERROR_INSUFFICIENT_RESOURCE", 21010),
        RECLAIMED("ERROR_RECLAIMED", 21011),
        NO_MEMORY("NO_MEMORY", 21012),
        DEAD_OBJECT("DEAD_OBJECT", 21013),
        CONFIGURE("configure", 21014),
        DEQUEUE("dequeueOutputBuffer", 21015),
        QUEUE("queueInputBuffer", 21016);

        companion object {
            @JvmStatic
            fun getPatterns(): List<ErrorPattern> = values().toList()
        }
    }
}
