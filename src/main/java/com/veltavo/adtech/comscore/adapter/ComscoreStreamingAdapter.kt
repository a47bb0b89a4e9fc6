/*
 * Drives a Comscore StreamingAnalytics instance from a stream of SessionAction events, subscribing
 * twice at construction: once to apply each action and once to log it. Analytics startup is
 * guarded by a flag shared by all instances. A playback session builds the analytics object lazily
 * and caches content metadata that later metadata actions reuse. Ending a session clears that
 * cache, releasing analytics drops the object, and release() disposes both subscriptions.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.comscore.module.Releasable
import com.veltavo.adtech.comscore.module.SessionAction
import com.veltavo.adtech.comscore.module.SessionAction.CreatePlaybackSession
import com.veltavo.adtech.comscore.module.SessionAction.EndPlaybackSession
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction.SetAdMetadata
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction.SetContentMetadata
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifyBufferStart
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifyBufferStop
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifyEnd
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifyPause
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifyPlay
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.NotifySeekStart
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction.StartFromPosition
import com.veltavo.adtech.comscore.module.SessionAction.ReleaseAnalytics
import com.veltavo.adtech.comscore.module.SessionAction.StartAnalytics
import com.veltavo.adtech.comscore.module.StreamingConfig
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ComscoreStreamingAdapter(
    private val config: StreamingConfig,
    private val streamingAnalyticsFactory: StreamingAnalyticsFactory,
    moduleOutputEvents: Observable<SessionAction>
) : Releasable {

    companion object {
        /**
         * Because this flag lives in the companion, StartAnalytics does nothing after the first
         * one from any adapter. It is not synchronized, and handlers run on whatever thread emits
         * the event.
         */
        internal var initialized: Boolean = false
    }

    private val disposables = CompositeDisposable()
    /**
     * Null until the first CreatePlaybackSession and again after ReleaseAnalytics. Every call goes
     * through ?., so actions arriving in that state are silently skipped.
     */
    private var streamingAnalytics: StreamingAnalytics? = null
    /**
     * Set on each CreatePlaybackSession and cleared by EndPlaybackSession. SetContentMetadata
     * sends this cached value, not data carried by the event.
     */
    private var contentMetadata: ContentMetadata? = null

    private fun handleOutputEvent(event: SessionAction) {
        handleEvent(event)
    }

    private fun logOutputEvent(event: SessionAction) {
        Timber.d("$event")
    }

    private fun handleMetadataEvent(event: MetadataAction) {
        when (event) {
            is SetContentMetadata -> {
                streamingAnalytics?.setMetadata(contentMetadata)
            }
            is SetAdMetadata -> {
                // The ad metadata's related content is the cached session metadata, which is null
                // after EndPlaybackSession.
                val metadata = event.adMetadata.applyAdMetadata(metadata = contentMetadata)
                streamingAnalytics?.setMetadata(metadata)
            }
        }
    }

    private fun handleEvent(event: SessionAction) {
        when (event) {
            is StartAnalytics -> {
                if (!initialized) {
                    startAnalytics(config)
                    initialized = true
                }
            }

            is CreatePlaybackSession -> {
                // Each new session replaces the cached metadata. The analytics object is reused
                // across sessions and built only when absent, for example after ReleaseAnalytics.
                contentMetadata = event.contentMetadata.toContentMetadata()
                if (streamingAnalytics == null) {
                    streamingAnalytics = streamingAnalyticsFactory.build()
                }
                streamingAnalytics?.createPlaybackSession()
            }

            is EndPlaybackSession -> contentMetadata = null

            is ReleaseAnalytics -> streamingAnalytics = null

            is MetadataAction -> handleMetadataEvent(event)

            is PlaybackAction -> handlePlaybackEvent(event)
        }
    }

    private fun handlePlaybackEvent(event: PlaybackAction) {
        when (event) {
            is StartFromPosition -> streamingAnalytics?.startFromPosition(event.position.toMillis())

            is NotifyPlay -> streamingAnalytics?.notifyPlay()

            is NotifyPause -> streamingAnalytics?.notifyPause()

            is NotifyBufferStart -> streamingAnalytics?.notifyBufferStart()

            is NotifyBufferStop -> streamingAnalytics?.notifyBufferStop()

            is NotifySeekStart -> streamingAnalytics?.notifySeekStart()

            is NotifyEnd -> streamingAnalytics?.notifyEnd()
        }
    }

    /**
     * Disposes only the two subscriptions; streamingAnalytics and the shared initialized flag keep
     * their values.
     */
    override fun release() = disposables.dispose()

    init {
        // These are two independent subscriptions, so a cold moduleOutputEvents source is
        // subscribed to twice.
        moduleOutputEvents
            .subscribe(::handleOutputEvent)
            .addTo(disposables)

        moduleOutputEvents
            .subscribe(::logOutputEvent)
            .addTo(disposables)
    }
}
