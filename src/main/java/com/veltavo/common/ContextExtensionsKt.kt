/*
 * Context and view helpers that find the hosting activity, search view trees by class, and sort
 * the device into phone, TV, Fire OS or Fire TV kinds.
 */
package com.veltavo.common

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.veltavo.common.system.AppInfoProvider
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

/**
 * Peels ContextWrapper layers through baseContext until an Activity appears; an application
 * context or a chain ending in a plain Context yields null.
 */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Depth-first, pre-order search: each child is tested before its own descendants, so the first
 * match in layout order wins, and subclasses of kType also match.
 */
fun <T: Any> ViewGroup.findChildOfType(kType: KClass<out T>): T? {
    val size = childCount
    if (size > 0) {
        for (i in 0 until size) {
            val child = getChildAt(i)
            if (child::class.isSubclassOf(kType)) {
                return child as T
            }

            if (child is ViewGroup) {
                val view = child.findChildOfType(kType)
                if (view != null) {
                    return view
                }
            }
        }
    }
    return null
}

fun View.getActivity() = context.getActivity()

fun Any?.isNotNull(): Boolean = this != null

fun String?.isNotEmpty(): Boolean = !this.isNullOrEmpty()

fun Context.isTablet(): Boolean {
    return this.resources.getBoolean(R.bool.is_tablet)
}

fun Context.isTelevision(): Boolean {
    val uiModeManager = this.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

fun Context.isFireTv(): Boolean {
    return isTelevision() &&
            this.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
}

/**
 * True only for devices with the tablet resource flag whose type resolves to FIREOS, meaning
 * Amazon-made and without the Fire TV feature.
 */
fun Context.isFireOs(): Boolean {
    return isTablet() &&
            this.getDeviceType() == DeviceType.FIREOS.name
}

fun Context.isAndroidTvOrFireTv(): Boolean {
    // Fire TV also reports television mode, so only television-mode devices lacking the Fire TV
    // feature return true.
    return isTelevision() &&
            !isFireTv()
}

fun Context.getDeviceType(): String {
    val isFireOS = AppInfoProvider.getManufacturer() == "Amazon"
    // Order matters because a Fire TV is also Amazon-made and in television mode; for example, an
    // Amazon device in TV mode gives FIRETV with the feature and FIREOS without it.
    return when {
        this.isFireTv() -> DeviceType.FIRETV.name
        isFireOS -> DeviceType.FIREOS.name
        this.isTelevision() -> DeviceType.ANDROIDTV.name
        else -> DeviceType.ANDROID.name
    }
}

fun Context.getDeviceTypeName(): String {
    return when (this.getDeviceType()) {
        // Collapses four types to two names: ANDROID and ANDROIDTV give ANDROID, while FIREOS and
        // FIRETV give FIREOS.
        DeviceType.ANDROID.name, DeviceType.ANDROIDTV.name -> DeviceType.ANDROID.name
        else -> {
            DeviceType.FIREOS.name
        }
    }
}
