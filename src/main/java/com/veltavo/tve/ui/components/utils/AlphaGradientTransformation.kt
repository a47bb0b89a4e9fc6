/*
 * Turns each loaded image into a faded copy: the source is center-cropped into a pooled bitmap of
 * the requested output size, then masked with a vertical fade gradient as tall as that bitmap.
 * Every instance is equal, hashes alike and writes the same disk cache key, so Glide treats all
 * uses as one cache variant.
 */
package com.veltavo.tve.ui.components.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that center-crops the image into a pooled bitmap and masks it with a
 * vertical fade gradient built by [BitmapEffects].
 */
internal class AlphaGradientTransformation : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("alpha.gradient".toByteArray(Charsets.UTF_8))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Falls back to ARGB_8888 when the source bitmap reports no config.
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val effects = BitmapEffects
        effects.centerCrop(result, toTransform, outWidth, outHeight)
        return effects.applyShaderMask(result, effects.createFadeGradient(result.height))
    }

    override fun equals(other: Any?) = other is AlphaGradientTransformation
    override fun hashCode() = 1214833088

    companion object
}
