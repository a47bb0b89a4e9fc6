package com.veltavo.common.activity

import android.app.Activity
import android.view.View

fun Activity.getRootView2(): View {
    // Returns the window's top-level view, not the content frame itself.
    return findViewById<View>(android.R.id.content).rootView
}
