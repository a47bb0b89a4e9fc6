/*
 * Holds the error kinds a PlayerErrorInfo gives as its type.
 */
package com.veltavo.adtech.core.models

object ErrorTypes {
    enum class Error {
        CONTENT_RESOLVER_ERROR,
        PLAYBACK_ERROR,
        NETWORK_ERROR,
        DRM_ERROR,
        OTHER_ERROR,
        GENERIC,
    }
}
