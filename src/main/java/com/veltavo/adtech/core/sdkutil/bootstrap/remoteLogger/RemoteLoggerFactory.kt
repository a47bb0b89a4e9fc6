/*
 * Wraps a remote logger in a remote logging module config, and returns null when no logger is
 * given.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap.remoteLogger

import com.veltavo.adtech.core.modules.remotelogging.module.RemoteLoggingModule
import com.veltavo.adtech.core.remotelogging.RemoteLogger

fun createRemoteLoggerModule(remoteLogger: RemoteLogger?) =
    remoteLogger?.let { RemoteLoggingModule.RemoteLoggingModuleConfig(it) }
