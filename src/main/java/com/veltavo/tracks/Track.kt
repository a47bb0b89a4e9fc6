package com.veltavo.tracks

/**
 * A selectable track: its language, and whether choosing it turns the track type on.
 */
sealed class Track(val type: TrackType, val language: String, val enabled: Boolean) {

    class Text(language: String, enabled: Boolean = true) : Track(TrackType.CAPTION, language, enabled) {
        override fun equals(other: Any?): Boolean = other is Text && other.language == language && other.enabled == enabled
        override fun hashCode(): Int = language.hashCode() * 31 + enabled.hashCode()
        override fun toString(): String = "Text($language, $enabled)"
    }

    class Audio(language: String) : Track(TrackType.AUDIO, language, true)

    enum class TrackType {
        CAPTION,
        AUDIO
    }
}
