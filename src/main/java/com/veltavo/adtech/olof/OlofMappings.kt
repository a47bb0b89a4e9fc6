/*
 * Converts SDK market and remote-logging enums into the values the Olof logging library expects.
 */
package com.veltavo.adtech.olof

import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.remotelogging.models.RemoteLogLevel
import com.veltavo.adtech.core.remotelogging.models.RemotePriority
import com.veltavo.olof.LogLevel
import com.veltavo.olof.Priority

/**
 * Takes the part after the last underscore: a code "A_B_C" gives "C", and a code with no
 * underscore is returned whole.
 */
public fun Market.sdkSuffix(): String = code.split("_").last()

/**
 * These are exhaustive when expressions, so a new enum constant fails to compile until it is
 * mapped.
 */
public fun RemoteLogLevel.toOlofLevel(): LogLevel = when (this) {
    RemoteLogLevel.INFO -> LogLevel.INFO
    RemoteLogLevel.DEBUG -> LogLevel.DEBUG
    RemoteLogLevel.WARN -> LogLevel.WARN
    RemoteLogLevel.ERROR -> LogLevel.ERROR
    RemoteLogLevel.FATAL -> LogLevel.FATAL
}

public fun RemotePriority.toOlofPriority(): Priority = when (this) {
    RemotePriority.LOW -> Priority.LOW
    RemotePriority.NORMAL -> Priority.NORMAL
    RemotePriority.HIGH -> Priority.HIGH
}
