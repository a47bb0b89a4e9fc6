/*
 * Picks a non-blank title, else name, else empty: title " " with name "X" gives "X".
 */
package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.ContentItem

fun ContentItem.getDisplayTitle(): String {
    return this.title?.takeIf { it.isNotBlank() } ?: this.name ?: ""
}
