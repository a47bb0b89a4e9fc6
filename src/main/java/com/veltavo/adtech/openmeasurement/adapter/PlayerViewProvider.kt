/*
 * Supplies the player's FrameLayout as a nullable weak reference, read when a session registers.
 */
package com.veltavo.adtech.openmeasurement.adapter

import android.widget.FrameLayout
import java.lang.ref.WeakReference

internal interface PlayerViewProvider {
    val playerView: WeakReference<FrameLayout>?
}
