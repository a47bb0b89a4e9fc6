package com.veltavo.tve.ui.components.utils

import com.veltavo.luna.data.models.SeriesInfo

/**
 * @return true if there are no episode numbers or only one
 */
val SeriesInfo.isSingleOrEmpty: Boolean
    get() = episodeNumbers?.run {
        // A null or empty list also counts, so both yield true.
        if (!isNullOrEmpty()) {
            size <= 1
        } else {
            true
        }
    } ?: true

val SeriesInfo.hasNoItems: Boolean
    get() = episodeNumbers.isNullOrEmpty()
