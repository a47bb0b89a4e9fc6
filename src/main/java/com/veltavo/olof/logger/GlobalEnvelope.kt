/*
 * Declares the fields shared by every log record, with team and application grouped as tags.
 * Message is the only nullable field.
 */
package com.veltavo.olof.logger

import com.veltavo.olof.LogLevel
import java.util.Date

/**
 * Represents the data that every log has.
 */
interface GlobalEnvelope {

    val tags: Tags
    val eventId: String
    val timestamp: Date
    val level: LogLevel
    val logger: String
    val correlationId: String
    val message: String?

    interface Tags {
        val team: String
        val application: String
    }
}
