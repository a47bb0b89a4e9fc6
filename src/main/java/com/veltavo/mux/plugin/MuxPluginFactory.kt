package com.veltavo.mux.plugin

import android.content.Context
import com.veltavo.mux.config.MuxConfig
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The Mux video-analytics plugin: for each playback it records the view's metadata and the
 * player's state changes. Mux's own collector is not part of this build, so the view is logged.
 */
class MuxPluginFactory(
    private val context: Context,
    private val muxConfig: MuxConfig,
) : PlayerPlugin.Factory<MuxConfig, MuxPluginFactory.MuxPlugin>() {

    override val id: String = "com.veltavo.mux.plugin.MuxPluginFactory"

    override fun create(container: PlayerPlugin.Container): MuxPlugin = MuxPlugin(container, muxConfig)

    class MuxPlugin(container: PlayerPlugin.Container, val config: MuxConfig) : PlayerPlugin {

        private val states: Disposable = container.playerApi.playerStateObservable()
            .subscribe({ Timber.tag(TAG).d("view %s: %s", config.metadata.view_content_id, it) }, { Timber.tag(TAG).e(it) })

        init {
            Timber.tag(TAG).d("view started: %s", config.metadata)
        }

        override fun release() {
            states.dispose()
            Timber.tag(TAG).d("view ended: %s", config.metadata.view_content_id)
        }
    }

    private companion object {
        const val TAG = "Mux"
    }
}
