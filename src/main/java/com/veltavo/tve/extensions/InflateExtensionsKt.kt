/*
 * Inflates a layout with the template Arguments' context; root, defaulting to parent, only
 * supplies layout params, since attachToRoot is false.
 */
package com.veltavo.tve.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.veltavo.luna.templateengine.BaseComponentTemplate

fun BaseComponentTemplate.Arguments.inflate(@LayoutRes layoutId: Int, root: ViewGroup? = parent): View =
    LayoutInflater.from(context).inflate(layoutId, root, false)
