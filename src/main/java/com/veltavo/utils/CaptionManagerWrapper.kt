package com.veltavo.utils

import android.content.Context
import android.view.accessibility.CaptioningManager

/**
 * Whether captions are on: the viewer's own choice once made, else the system caption setting.
 * isEnabled() reads it, setEnabled(enabled) records the viewer's choice.
 */
class CaptionManagerWrapper(context: Context) {
    private val captioningManager =
        context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?
    private var enabled: Boolean? = null

    fun isEnabled(): Boolean = enabled ?: (captioningManager?.isEnabled ?: false)

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
