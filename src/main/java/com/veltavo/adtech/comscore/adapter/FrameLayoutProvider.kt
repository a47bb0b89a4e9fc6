package com.veltavo.adtech.comscore.adapter

import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * Provides a [FrameLayout] held through a [WeakReference].
 */
interface FrameLayoutProvider {
    /**
     * get() returns null once the layout has been garbage-collected, so callers must check it.
     */
    val frameLayout: WeakReference<FrameLayout>?
}
