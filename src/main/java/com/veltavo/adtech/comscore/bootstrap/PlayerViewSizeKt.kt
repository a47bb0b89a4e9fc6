/*
 * Reads the player view's measured size, giving 0 by 0 when there is no layout reference or the
 * reference was cleared.
 */
package com.veltavo.adtech.comscore.bootstrap

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.comscore.adapter.FrameLayoutProvider

internal fun measurePlayerView(playerViewProvider: FrameLayoutProvider): AnalyticsSettings {
    val layout = playerViewProvider.frameLayout?.get()
        ?: return AnalyticsSettings(0, 0)
    return AnalyticsSettings(layout.measuredWidth, layout.measuredHeight)
}
