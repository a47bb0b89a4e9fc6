/*
 * Registers video player plugin factories with the plugin provider and keeps sending it metadata
 * as one-entry maps through trackEvent. initialize first adds the factories and sends the current
 * viewer user id, then subscribes to site id changes and user id changes; subscribeMetaPublishers
 * adds further streams of plugin meta. Each stream does its work on the io scheduler and delivers
 * on the main thread. Stream errors are only logged, and a stream that errors sends nothing more.
 */
package com.veltavo.luna.features.videoplugins

import timber.log.Timber
import com.veltavo.luna.data.meta.Meta
import com.veltavo.luna.domain.usecases.ObserveMetaChangedUseCase
import com.veltavo.luna.domain.usecases.user.GetUserIdUseCase
import com.veltavo.luna.domain.usecases.user.ObserveUserIdChangeUseCase
import com.veltavo.luna.features.Feature
import com.veltavo.luna.features.plugins.LunaPlayerPluginProvider
import com.veltavo.luna.plugins.progress.ProgressReportingPlugin
import com.veltavo.videoplayer.common.plugin.VideoPlayerPlugin

class VideoPluginsPresenter(
    private val lunaPlayerPluginProvider: LunaPlayerPluginProvider,
    private val progressReportingPluginFactory: ProgressReportingPlugin.Factory,
    private val observeMetaChangedUseCase: ObserveMetaChangedUseCase,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val observeUserIdChangeUseCase: ObserveUserIdChangeUseCase
) : Feature<List<VideoPlayerPlugin.Factory<*, *>>>() {

    private fun observeSiteId() {
        // Work runs on the io scheduler and results are observed on the main thread, so updates
        // reach the provider on the main thread.
        observeMetaChangedUseCase.invoke()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onSiteIdChanged, ::onSiteIdError)
    }

    private fun onSiteIdChanged(metaData: Meta) {
        // A site id of "x" is sent as the map {"SITE_ID": "x"}.
        trackEvent(mapOf("SITE_ID" to metaData.siteId))
    }

    private fun onSiteIdError(error: Throwable) {
        Timber.e(error)
    }

    private fun observeViewerUserId() {
        observeUserIdChangeUseCase.observeUserId()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onViewerUserIdChanged, ::onViewerUserIdError)
    }

    private fun onViewerUserIdChanged(userId: String) {
        trackEvent(mapOf("VIEWER_USER_ID" to userId))
    }

    private fun onViewerUserIdError(error: Throwable) {
        Timber.e(error)
    }

    /**
     * Every metadata path here ends in this call, including the initial user id, the streams and
     * outside callers; keys are passed on exactly as given.
     */
    fun trackEvent(metadata: Map<String, Any>) {
        lunaPlayerPluginProvider.updateMetadata(metadata)
    }

    internal fun getPluginProvider() = lunaPlayerPluginProvider

    override fun initialize(pluginFactoriesList: List<VideoPlayerPlugin.Factory<*, *>>) {
        super.initialize(pluginFactoriesList)
        // Factories are added in list order, after the base class has handled the same list.
        pluginFactoriesList.forEach { pluginFactory -> getPluginProvider().addPluginFactory(pluginFactory) }
        // blockingFirst blocks the calling thread until the user id source emits once; a null id
        // is sent as an empty string.
        trackEvent(
            mapOf(
                "VIEWER_USER_ID" to getUserIdUseCase.observeUserId().blockingFirst().orEmpty()
            )
        )
        // Change subscriptions start only after the initial id has been sent, so that value
        // reaches the provider first.
        observeSiteId()
        observeViewerUserId()
    }

    /** Sets the player up with [pluginFactoriesList], as [initialize] does. */
    fun initPlugins(pluginFactoriesList: List<VideoPlayerPlugin.Factory<*, *>>) = initialize(pluginFactoriesList)

    internal fun subscribeMetaPublishers(metaPublishers: List<MetaPublisher<*>>) {
        // Each publisher gets its own subscription, so a failing publisher does not stop the
        // others.
        metaPublishers.forEach { metaPublisher ->
            metaPublisher.observeMeta()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(::onMetaChanged, ::onMetaError)
        }
    }

    private fun onMetaChanged(metaData: PluginMeta) {
        // The meta id becomes the key and its data the value, so id "a" with data 5 sends {"a":
        // 5}.
        trackEvent(mapOf(metaData.id to metaData.data))
    }

    private fun onMetaError(error: Throwable) {
        Timber.e(error)
    }

    internal fun registerProgressReporting() {
        // Adds the progress reporting factory to the same provider that initialize fills.
        lunaPlayerPluginProvider.addPluginFactory(progressReportingPluginFactory)
    }
}
