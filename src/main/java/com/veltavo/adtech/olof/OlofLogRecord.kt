/*
 * Carries one log entry's tag, level, priority, tracking id and typed context as an immutable
 * LogPayload that the Olof client can accept.
 */
package com.veltavo.adtech.olof

import com.veltavo.adtech.olof.models.AdTechOlofLogContext
import com.veltavo.olof.LogLevel
import com.veltavo.olof.LogPayload
import com.veltavo.olof.Priority

internal class OlofLogRecord<T>(
    override val tag: String?,
    override val level: LogLevel,
    override val context: AdTechOlofLogContext<T>,
    override val priority: Priority?,
    override val trackingId: String?
) : LogPayload<AdTechOlofLogContext<T>>
