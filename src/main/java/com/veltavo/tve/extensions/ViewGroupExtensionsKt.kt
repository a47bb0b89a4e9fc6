/*
 * Drawable loading and layout inflation using a ViewGroup's resources.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

fun ViewGroup.getMutableDrawable(@DrawableRes id: Int): Drawable? {
    // mutate() keeps later changes from reaching other drawables of this resource.
    return ResourcesCompat.getDrawable(resources, id, null)
        ?.mutate()
}

/**
 * This attaches the layout to this group, and inflate then returns this group, not the new child.
 */
fun ViewGroup.inflateChild(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this)
