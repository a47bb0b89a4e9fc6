package com.veltavo.drm

/**
 * A DRM licence failure with the licence server's error code.
 */
class DrmException(val code: Int?, message: String? = null, cause: Throwable? = null) : Exception(message, cause)
