/*
 * Serializable type whose constructor always throws IllegalStateException.
 */
package com.veltavo.olof.serialization

import kotlinx.serialization.Serializable

@Serializable
class EmptyPayload {
    init {
        throw IllegalStateException("This class should never be initialized.")
    }
    companion object {}
}
