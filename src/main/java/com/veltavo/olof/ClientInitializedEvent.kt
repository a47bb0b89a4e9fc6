/*
 * An INFO system log announcing client initialization, carrying the configuration as a
 * SerializableLoggerConfig with masked credentials.
 */
package com.veltavo.olof

import com.veltavo.olof.system.SystemLog

class ClientInitializedEvent(config: LoggerConfig) : SystemLog<SerializableLoggerConfig> {
    override val level: LogLevel = LogLevel.INFO
    override val message: String = "Client Logger Initialized"
    override val payload = SerializableLoggerConfig(config = config)
}
