package com.veltavo.adtech.eventstream.models

class ContentSchema {
    enum class EventKind(val action: PlaybackData.PlaybackAction) {
        /**
         * Content was left before it ended.
         */
        SKIP(PlaybackData.PlaybackAction.SKIP),
    }
}
