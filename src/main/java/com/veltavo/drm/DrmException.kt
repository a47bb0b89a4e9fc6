package com.veltavo.drm

import java.io.IOException

/**
 * A licence request the DRM licence server answered with an HTTP error [code].
 */
class DrmException(val code: Int, message: String? = null) : IOException(message ?: "Licence request failed with HTTP $code")
