package com.veltavo.luna.features.videoplugins

import io.reactivex.Observable

/**
 * An interface needed by [com.veltavo.luna.features.videoplugins.VideoPluginsPresenter] to subscribe for
 * publication of [PluginMeta] objects which then can be passed on to video plugins.
 */
interface MetaPublisher<T : PluginMeta> {
    /**
     * Each emitted item is sent on to the plugin provider as one metadata entry keyed by its id.
     */
    fun observeMeta(): Observable<T>
}
