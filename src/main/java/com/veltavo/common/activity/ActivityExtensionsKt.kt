package com.veltavo.common.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup

fun Activity.getRootView2(): View {
    // Returns the window's top-level view, not the content frame itself.
    return findViewById<View>(android.R.id.content)!!.rootView
}

fun Activity.getRootView(): View = getRootView2()

@JvmName("rootViewOf")
fun getRootView(activity: Activity): View = activity.getRootView2()

/**
 * The window's top-level view group, searched for the activity's toolbars.
 */
val Activity.root: ViewGroup
    get() = getRootView2() as ViewGroup
