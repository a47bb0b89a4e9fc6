package com.veltavo.videoplayer.common.plugin.ads.ssai

import android.content.Context
import android.widget.FrameLayout
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi

/**
 * The container an ad-tech plugin gets: the ad controller and the layout its ad UI goes in.
 */
class AdTechPluginContainer(
    context: Context,
    playerApi: PluginPlayerApi,
    val ssaiController: SsaiController,
    val uiLayout: FrameLayout?
) : PlayerPlugin.Container(context, playerApi)
