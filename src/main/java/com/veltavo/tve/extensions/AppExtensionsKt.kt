/*
 * Reads manifest meta-data for the application, by key, or for the current activity, as a whole
 * Bundle, through the package manager with GET_META_DATA; a third function sets an activity's
 * title.
 */
package com.veltavo.tve.extensions

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle

fun Application.getApplicationMetaData(key: String): String? {
    val app = this
    val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
    return info.metaData.getString(key)
}

fun Activity.getActivityMetaData(): Bundle? {
    val activity = this
    val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
    return info.metaData
}

fun Activity.setActivityTitle(title: String) {
    val activity = this
    activity.title = title
}
