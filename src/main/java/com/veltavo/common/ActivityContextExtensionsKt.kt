package com.veltavo.common

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The activity behind this context, or null when the wrapper chain ends elsewhere.
 */
fun Context.activity(): Activity? = getActivity()

fun Context.findActivity(): Activity? = getActivity()

fun View.findActivity(): Activity? = context.getActivity()

/**
 * The device type name (see [getDeviceType]) that the platform mappings read.
 */
fun getPlatform(context: Context): String = context.getDeviceType()
