/*
 * Lists the modules whose errors ErrorContext.mapError reports, giving each the subtype and error
 * type of its events and, separately, the error code it is reported under.
 */
package com.veltavo.adtech.eventstream.models

/**
 * Which module an error came from, and the code it is reported under.
 */
class ErrorSchema {
    /**
     * Three sources report advertising errors; PING reports a measurement error.
     */
    enum class Source(val subtype: ErrorData.ErrorSubtype, val type: ErrorData.ErrorType) {
        BRIGHT_LINE(ErrorData.ErrorSubtype.BRIGHT_LINE, ErrorData.ErrorType.ADVERTISING),
        INTERACTIVE_AD(ErrorData.ErrorSubtype.INTERACTIVE_AD, ErrorData.ErrorType.ADVERTISING),
        PAUSE_AD(ErrorData.ErrorSubtype.PAUSE_AD, ErrorData.ErrorType.ADVERTISING),
        PING(ErrorData.ErrorSubtype.PING, ErrorData.ErrorType.MEASUREMENT),
    }

    enum class Code(val code: ErrorData.ErrorCode) {
        BRIGHT_LINE(ErrorData.ErrorCode.BRIGHT_LINE),
        INTERACTIVE_AD(ErrorData.ErrorCode.INTERACTIVE_AD),
        PAUSE_AD(ErrorData.ErrorCode.PAUSE_AD),
        PING(ErrorData.ErrorCode.PING),
    }
}
