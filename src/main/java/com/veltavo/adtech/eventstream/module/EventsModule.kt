/*
 * Turns the coordinator's module inputs and outputs into one stream of analytics events and hands
 * each event to the configured dispatcher according to its kind. Content, player, error, pause-ad,
 * progress and ad-break sources are merged in the constructor, and all of them share one
 * PlaybackState. The merged events are pushed into outputEvents, which is both the module's public
 * output and the stream the dispatcher listens to. The OutputEvent subtypes carry the event
 * fields, and every subtype except Player takes its schema fields from an EventStreamSchema
 * instance it is given. release ends the stream and drops both subscriptions.
 */
package com.veltavo.adtech.eventstream.module

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.TrackingModel
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.Module.ModuleFactory
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import com.veltavo.adtech.eventstream.module.observables.adBreakEvents
import com.veltavo.adtech.eventstream.module.observables.contentEvents
import com.veltavo.adtech.eventstream.module.observables.mapPlayerEvents
import com.veltavo.adtech.eventstream.module.observables.mergeErrorEvents
import com.veltavo.adtech.eventstream.module.observables.mergePauseAdEvents
import com.veltavo.adtech.eventstream.module.observables.progressEvents
import com.veltavo.adtech.eventstream.module.helpers.PlaybackHelper
import com.veltavo.adtech.eventstream.module.helpers.PlaybackState
import com.veltavo.adtech.eventstream.module.helpers.AdBreakContext
import com.veltavo.adtech.eventstream.module.helpers.ErrorContext
import com.veltavo.adtech.eventstream.module.helpers.PauseAdHelper
import com.veltavo.adtech.eventstream.module.helpers.ProgressHelper
import com.veltavo.adtech.eventstream.models.PlayerData
import com.veltavo.adtech.eventstream.models.PlayerData.PlayerAction
import com.veltavo.adtech.eventstream.models.PlaybackData
import com.veltavo.adtech.eventstream.models.PlaybackData.PlaybackAction
import com.veltavo.adtech.eventstream.models.PlaybackData.ClosedCaptions
import com.veltavo.adtech.eventstream.models.EventStreamSchema
import com.veltavo.adtech.eventstream.models.ChapterData
import com.veltavo.adtech.eventstream.models.ChapterData.ChapterAction
import com.veltavo.adtech.eventstream.models.AdBreakData
import com.veltavo.adtech.eventstream.models.AdBreakData.AdBreakAction
import com.veltavo.adtech.eventstream.models.AdData
import com.veltavo.adtech.eventstream.models.AdData.AdAction
import com.veltavo.adtech.eventstream.models.AdTrackingData
import com.veltavo.adtech.eventstream.models.TrackingData.TrackingAction
import com.veltavo.adtech.eventstream.models.AdTrackingData.TrackingBeaconType
import com.veltavo.adtech.eventstream.models.AdBreakTrackingData
import com.veltavo.adtech.eventstream.models.AdBreakTrackingData.AdBreakBeaconType
import com.veltavo.adtech.eventstream.models.BeaconData
import com.veltavo.adtech.eventstream.models.ErrorData
import com.veltavo.adtech.eventstream.models.ErrorData.ErrorAction
import com.veltavo.adtech.eventstream.models.ErrorData.ErrorCode
import com.veltavo.adtech.eventstream.models.ErrorData.ErrorSubtype
import com.veltavo.adtech.eventstream.models.ErrorData.ErrorType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Both subscriptions are made in init, so events start flowing as soon as the coordinator's
 * streams emit. No separate start call is needed. Instances are normally built through Factory.
 */
class EventsModule(
    private val config: EventStreamModule,
    coordinatorApi: CoordinatorApi
) : Module<EventsModule.OutputEvent> {

    /**
     * A PublishSubject does not replay, so each subscriber, including the dispatch subscription in
     * init, sees only the items emitted after it subscribes.
     */
    override val outputEvents: PublishSubject<OutputEvent> = PublishSubject.create()
    /**
     * Holds the merge subscription and the dispatch subscription. Only release disposes of them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read from config once, at construction. Every event this instance produces goes to this same
     * adapter.
     */
    private val dispatcher: EventStreamDispatcher = config.eventStreamAdapter

    init {
        // One PlaybackState instance is passed to contentEvents, mapPlayerEvents and the other
        // mappers, so all sources share the same playback state rather than each keeping their
        // own.
        val playbackState = PlaybackState(config.devicePlatform)
        // Merge forwards items from all sources as they arrive. An error from any one source ends
        // the whole merge and is passed to outputEvents.onError. Completion is passed on only
        // after every source has completed.
        Observable.merge(
            listOf(
                coordinatorApi.moduleInputs.contentEvents(PlaybackHelper(playbackState), playbackState),
                mapPlayerEvents(coordinatorApi.moduleInputs, playbackState),
                mergeErrorEvents(coordinatorApi.moduleInputs, coordinatorApi.moduleOutputs, ErrorContext(playbackState)),
                mergePauseAdEvents(
                    coordinatorApi.moduleInputs, PauseAdHelper(playbackState)
                ),
                coordinatorApi.moduleOutputs.progressEvents(ProgressHelper(playbackState)),
                coordinatorApi.moduleInputs.observeLoadedMetadata {
                    // A new AdBreakContext is built for each loaded-metadata emission, from that
                    // emission and its videoMetadata.
                    val context = AdBreakContext(
                        it,
                        playbackState
                    )
                    // If the emission has no videoMetadata, or that metadata has no adBreaks, the
                    // mapper gets an empty list.
                    adBreakEvents(coordinatorApi.moduleInputs, it.videoMetadata?.adBreaks ?: listOf(), context)
                }
            )
        ).subscribe(
            { outputEvents.onNext(it) },
            { outputEvents.onError(it) },
            { outputEvents.onComplete() }
        ).addTo(disposables)

        // This subscription is attached after the merge is subscribed. It forwards every item on
        // outputEvents to dispatch, including items that external subscribers also receive.
        outputEvents.subscribe { dispatch(it) }.addTo(disposables)
    }

    /**
     * Routes each of the nine OutputEvent subtypes to exactly one dispatcher method. A new subtype
     * needs its own branch here, or it will never reach the dispatcher.
     */
    private fun dispatch(event: OutputEvent) {
        when (event) {
            is OutputEvent.Player -> dispatcher.onPlayer(event)
            is OutputEvent.Playback -> dispatcher.onPlayback(event)
            is OutputEvent.ChapterEvent -> dispatcher.onChapter(event)
            is OutputEvent.AdBreakEvent -> dispatcher.onAdBreak(event)
            is OutputEvent.AdEvent -> dispatcher.onAd(event)
            is OutputEvent.AdTrackingEvent -> dispatcher.onAdTracking(event)
            is OutputEvent.AdBreakTrackingEvent -> dispatcher.onAdBreakTracking(event)
            is OutputEvent.BeaconEvent -> dispatcher.onBeacon(event)
            is OutputEvent.ErrorEvent -> dispatcher.onError(event)
        }
    }

    /**
     * Each subtype implements both Event and its matching data interface. All subtypes except
     * Player also implement EventStreamSchema by delegation, so values such as contentPosition and
     * streamPosition come from the eventStreamSchema argument rather than from their own fields.
     */
    sealed class OutputEvent: Event {
        data class Player(
            override val action: PlayerAction,
            override val videoId: String,
            override val playbackStartType: TransitionType? = null,
            override val playbackId: String
        ) : OutputEvent(), PlayerData

        /**
         * isMuted is a plain property, not an override of PlaybackData. The private
         * eventStreamSchema is part of the primary constructor, so it takes part in this data
         * class's equals, hashCode and copy.
         */
        data class Playback(
            private val eventStreamSchema: EventStreamSchema,
            override val action: PlaybackAction,
            override val subtitleLanguage: String? = null,
            override val isPaused: Boolean,
            override val audioLanguageOverride: Boolean?,
            override val settings: AnalyticsSettings?,
            val isMuted: Boolean? = null,
            override val closedCaptions: ClosedCaptions,
            override val audioLanguage: String? = null,
            override val playheadTime: Long? = null,
            override val count: Int = 0
        ) : OutputEvent(), PlaybackData, EventStreamSchema by eventStreamSchema {
            /**
             * contentPosition, streamPosition and totalStreamDuration are read through the
             * delegated schema. For example, a pause event with position values 120 and 150 prints
             * Time(c/s): 120/150.
             */
            override fun toString(): String {
                return "Playback [${action.value}] Time(c/s): ${contentPosition.toString()}/${streamPosition.toString()} | TotalStream: ${totalStreamDuration.toString()} | isPaused: $isPaused | cc: ${closedCaptions.enabled}/${closedCaptions.language} | audioLanguage: $audioLanguage | fullScreen: $audioLanguageOverride"
            }
        }

        /**
         * Built from a schema plus the chapter's index and duration. The schema supplies the
         * playhead positions.
         */
        data class ChapterEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: ChapterAction,
            override val index: Int,
            override val chapterDuration: Duration
        ) : OutputEvent(), ChapterData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
             // chapterDuration is left out of this string, so it shows only the index, the action
             // and the two positions.
             return "Chapter $index [${action.value}] Time(c/s): ${contentPosition.toString()}/${streamPosition.toString()}"
            }
        }

        /**
         * adBreakId may be null, while breakType, adCount and duration are always provided.
         */
        data class AdBreakEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: AdBreakAction,
            override val breakIndex: Int,
            override val adBreakId: String?,
            override val adCount: Int,
            override val breakType: String,
            override val duration: Duration
        ) : OutputEvent(), AdBreakData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
                // The printed duration is the break's own duration field, not a value read from
                // the schema.
                return "AdBreak $breakIndex [${action.value}] :: $breakType | Time(c/s): ${contentPosition.toString()}/${streamPosition.toString()} | Ads: $adCount Duration: $duration"
            }
        }

        /**
         * The id fields may all be null. adIndex and breakCount give the ad's place within its
         * break, and paused records whether playback was paused when the event was built.
         */
        data class AdEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: AdAction,
            override val paused: Boolean,
            override val assetId: String?,
            override val adIdPrefix: String?,
            override val creativeId: String?,
            override val thirdPartyCreativeId: String?,
            override val adBreakIdPrefix: String?,
            override val adId: String?,
            override val campaignId: String?,
            override val duration: Duration,
            override val adIndex: Int,
            override val breakCount: Int,
            override val breakType: String
        ) : OutputEvent(), AdData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
                return "Ad $adIndex [${action.value}] :: $breakType break($breakCount) | Time(c/s): ${contentPosition.toString()}/${streamPosition.toString()} | Paused: $paused"
            }
        }

        /**
         * Ties a single TrackingModel beacon to the ad it belongs to. beaconType tells which kind
         * of ad beacon it is.
         */
        data class AdTrackingEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: TrackingAction,
            override val creativeId: String?,
            override val campaignId: String?,
            override val adId: String?,
            override val thirdPartyCreativeId: String?,
            override val duration: Duration?,
            override val assetId: String?,
            override val breakType: String,
            override val beacon: TrackingModel,
            override val beaconType: TrackingBeaconType
        ) : OutputEvent(), AdTrackingData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
                // Only the action and the beacon are printed. Two events that differ only in
                // beaconType or ad ids therefore log the same text.
                return "$action | $beacon"
            }
        }

        /**
         * The break-level form of AdTrackingEvent. It carries an AdBreakBeaconType and no ad
         * identifiers.
         */
        data class AdBreakTrackingEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: TrackingAction,
            override val beacon: TrackingModel,
            override val beaconType: AdBreakBeaconType,
            override val duration: Duration?,
            override val breakType: String
        ) : OutputEvent(), AdBreakTrackingData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
                return "$action | $beacon"
            }
        }

        /**
         * The smallest tracking event, with only an action and a beacon on top of the schema.
         */
        data class BeaconEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: TrackingAction,
            override val beacon: TrackingModel
        ): OutputEvent(), BeaconData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
              return "$action | $beacon"
            }
        }

        /**
         * subtype and name are plain properties, not ErrorData overrides, and both default to
         * null.
         */
        data class ErrorEvent(
            private val eventStreamSchema: EventStreamSchema,
            override val action: ErrorAction,
            override val type: ErrorType,
            override val code: ErrorCode,
            override val errorMessage: String? = null,
            val subtype: ErrorSubtype? = null,
            val name: String? = null
        ) : OutputEvent(), ErrorData, EventStreamSchema by eventStreamSchema {
            override fun toString(): String {
                // subtype and name are left out, so only type, code and message are logged. A null
                // errorMessage prints as the word null.
                return "Error: (${type.value}/$code) $errorMessage"
            }
        }
    }

    /**
     * Completing the subject first lets every current subscriber, external ones included, see the
     * end of the stream. Disposing afterwards cuts the sources, and after that no further items
     * can arrive. Calling release a second time has no further effect.
     */
    override fun release() {
        outputEvents.onComplete()
        disposables.dispose()
    }

    /**
     * Every create call builds a fresh EventsModule from the same config. Each instance therefore
     * gets its own PlaybackState and its own subscriptions.
     */
    class Factory(private val config: EventStreamModule): ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<OutputEvent> {
            return EventsModule(config, coordinatorApi)
        }
    }

}
