package com.veltavo.errors.recovery

/**
 * Whether a strategy took care of an error. An unhandled error is the viewer's to see.
 */
class RecoveryResult(val isHandled: Boolean = true)
