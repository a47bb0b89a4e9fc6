/*
 * Applies a color tint to any Drawable by delegating to DrawableCompat.setTint.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setTint(@ColorInt tint: Int) {
    DrawableCompat.setTint(this, tint)
}
