package com.veltavo.adtech.kantar.adapter

import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * The player's layout, whose size Kantar measures the stream in.
 */
interface KantarAdapterSource {
    val frameLayoutRef: WeakReference<out FrameLayout>?
}
