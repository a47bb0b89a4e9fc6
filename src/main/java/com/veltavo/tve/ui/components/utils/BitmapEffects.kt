package com.veltavo.tve.ui.components.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader

/*
* Helpers to fade the lower part of a bitmap to transparent.
*
* A copy of the bitmap is drawn on a new canvas, and then the given shader
* is drawn over its lower three quarters with DST_IN, so the gradient's
* alpha is applied to the image.
 */
internal object BitmapEffects {
    /**
     * Returns a new ARGB_8888 bitmap and only reads src. DST_IN scales each destination pixel's
     * alpha by the shader's alpha, so only the band below height / 4 fades.
     */
    fun applyShaderMask(src: Bitmap, shader: Shader): Bitmap {
        val bitmapWidth = src.width
        val bitmapHeight = src.height
        val overlay = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(overlay)
        canvas.drawBitmap(src, 0f, 0f, null)
        val paint = Paint().apply {
            this.shader = shader
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        // For a height of 400, the masked band spans y 100 to 400, and the top 100 rows stay
        // untouched.
        canvas.drawRect(
            0f,
            (bitmapHeight.toFloat() / 4),
            bitmapWidth.toFloat(),
            bitmapHeight.toFloat(),
            paint,
        )
        return overlay
    }

    /**
     * The gradient spans height / 4 to height, the same band applyShaderMask covers, so the fade
     * lines up with the masked rect.
     */
    fun createFadeGradient(bitmapHeight: Int): LinearGradient {
        return LinearGradient(
            0f,
            (bitmapHeight.toFloat() / 4),
            0f,
            bitmapHeight.toFloat(),
            0xFFFFFFE1.toInt(),
            0x00FFFFFF,
            Shader.TileMode.REPEAT,
        )
    }

    /**
     * Scales toTransform by the larger ratio so it covers outWidth x outHeight, centres it, and
     * draws it into source. Source is changed and returned. For example, 200x100 into 100x100
     * gives scale 1, dx -50 and dy 0, so 50 px are cut from each side.
     */
    fun centerCrop(
        source: Bitmap,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        source.setHasAlpha(false)
        val scaleX = outWidth.toFloat() / width
        val scaleY = outHeight.toFloat() / height
        val scale = kotlin.math.max(scaleX, scaleY)

        // Calculate pivot points, in our case crop from center
        val scaledWidth = scale * width
        val scaledHeight = scale * height
        val dx: Float = (outWidth - scaledWidth) / 2
        val dy: Float = (outHeight - scaledHeight) / 2

        val matrix = RectF(dx, dy, dx + scaledWidth, dy + scaledHeight)
        source.density = toTransform.density
        val canvas = Canvas(source)
        canvas.drawBitmap(toTransform, null, matrix, null)
        return source
    }
}
