/*
 * Exception for a content item type that cannot be used where it was given.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentType

class InvalidItemTypeException(message: String) : Exception(message) {

    constructor(type: ContentType, tag: String) : this(
        message = "Item of type $type cannot be used in $tag",
    )
}
