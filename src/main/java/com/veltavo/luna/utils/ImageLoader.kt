package com.veltavo.luna.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads [url] into this view with [options]; [placeholder] shows while it loads and [fallback] if
 * it fails. Without a URL the placeholder is shown.
 */
fun ImageView.loadImage(
    url: String? = null,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes fallback: Int = 0,
    options: ImageOptions = ImageOptions.default()
) {
    if (url.isNullOrEmpty()) {
        Glide.with(this).clear(this)
        if (placeholder != 0) setImageResource(placeholder)
        return
    }
    Glide.with(this)
        .load(options.resolveUrl(url, width, false))
        .timeout(options.timeoutSeconds * 1000)
        .placeholder(placeholder)
        .error(fallback)
        .into(this)
}
