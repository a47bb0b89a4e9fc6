package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A filter a component offers: [id] names it, [block] holds its values and [videoIDs] the ids of
 * those values, in the same order.
 */
data class DataField(
    val id: String?,
    val videoIDs: List<String>,
    val async: Boolean,
    val block: List<ContentData>
) : Serializable {

    val fieldName: String? get() = id

    val filterId: String? get() = id

    val items: List<ContentData> get() = block

    val values: List<String> get() = videoIDs

    companion object {
        /**
         * Every item of the selector collection becomes one value; items without an id are left
         * out.
         */
        fun fromCollection(collection: Collection): DataField {
            val values = collection.items
                .filter { !it.id.isNullOrEmpty() }
                .map { ContentData(it.id.orEmpty(), it.title.takeIf { title -> title.isNotEmpty() } ?: it.displayName, it.images) }
            return DataField(
                id = collection.id,
                videoIDs = values.map { it.id },
                async = collection.async ?: false,
                block = values
            )
        }
    }
}
