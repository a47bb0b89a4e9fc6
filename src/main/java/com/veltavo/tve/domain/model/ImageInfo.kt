package com.veltavo.tve.domain.model

import androidx.annotation.DrawableRes

/**
 * An image given either as a bundled drawable or as a URL to load.
 */
sealed class ImageInfo {
    data class ImageResource(@DrawableRes val resourceId: Int) : ImageInfo()
    data class ImageUrl(val url: String) : ImageInfo()
}
