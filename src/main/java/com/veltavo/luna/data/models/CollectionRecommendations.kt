/*
 * Turns a loosely typed tracking map into a serializable pair of request id and algorithm.
 */
package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * Tracking data of a recommended collection.
 */
data class CollectionRecommendations(
    val requestId: String?,
    val algorithm: String?
) : Serializable {
    companion object {
        /**
         * A null map gives null; a value that is not text becomes a null field.
         */
        fun fromCollectionRecommendations(recommendations: Map<String, Any?>?): CollectionRecommendations? =
            recommendations?.let { CollectionRecommendations(it["requestId"] as? String, it["algorithm"] as? String) }
    }
}
