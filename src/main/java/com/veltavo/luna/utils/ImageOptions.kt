package com.veltavo.luna.utils

/**
 * How images are requested: [timeoutSeconds] bounds the loading, and image URLs get the width they
 * are shown at, so the server can scale them.
 */
open class ImageOptions(val timeoutSeconds: Int = DEFAULT_TIMEOUT_SECONDS) {

    /**
     * [url] with the width [width] asked for (when known); [keepOriginal] leaves the URL as it is.
     */
    fun resolveUrl(url: String?, width: Int, keepOriginal: Boolean): String? {
        if (url.isNullOrEmpty() || keepOriginal || width <= 0) return url
        val separator = if (url.contains('?')) '&' else '?'
        return "$url${separator}w=$width"
    }

    companion object {
        const val DEFAULT_TIMEOUT_SECONDS = 30

        fun default(): ImageOptions = ImageOptions()

        fun defaultOptions(): ImageOptions = default()
    }
}

/**
 * Image options with a timeout of the caller's.
 */
class CustomImageOptions(timeoutSeconds: Int) : ImageOptions(timeoutSeconds)
