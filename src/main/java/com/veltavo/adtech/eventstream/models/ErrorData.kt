/*
 * Describes an error event: whether the player or a module raised it, the area it falls in, its
 * code and an optional message.
 */
package com.veltavo.adtech.eventstream.models

interface ErrorData {
    val action: ErrorAction
    val type: ErrorType
    val code: ErrorCode
    val errorMessage: String?

    enum class ErrorAction(val value: String) {
        PLAYER("playerError"),
        MODULE("moduleError"),
    }

    enum class ErrorType(val value: String) {
        PLAYBACK("playback"),
        ADVERTISING("advertising"),
        MEASUREMENT("measurement"),
    }

    /**
     * The first six codes follow the player's error types in ErrorContext; the other four are the
     * module codes of ErrorSchema.Code.
     */
    enum class ErrorCode {
        CONTENT_RESOLVER,
        PLAYBACK,
        NETWORK,
        DRM,
        OTHER,
        GENERIC,
        BRIGHT_LINE,
        INTERACTIVE_AD,
        PAUSE_AD,
        PING,
    }

    enum class ErrorSubtype {
        PLAYER,
        BRIGHT_LINE,
        INTERACTIVE_AD,
        PAUSE_AD,
        PING,
    }
}
