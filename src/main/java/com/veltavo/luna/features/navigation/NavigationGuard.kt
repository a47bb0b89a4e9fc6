/*
 * By default, shows and channels are let through, but every video is blocked unless an
 * implementation overrides shouldBlockVideo.
 */
package com.veltavo.luna.features.navigation

import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.luna.data.models.Video

interface NavigationGuard {
    fun shouldBlockShow(show: SeriesInfo): Boolean = false

    fun shouldBlockChannel(channel: Brand): Boolean = false

    fun shouldBlockVideo(video: Video): Boolean = true
}
