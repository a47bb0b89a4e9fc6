/*
 * Defines the events that a Comscore session handles as a sealed hierarchy, with metadata and
 * playback notifications grouped under their own sealed subclasses so that a when over them can be
 * exhaustive. Actions without a payload are singleton objects, and the rest are data classes. Each
 * one overrides toString with a readable label.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.modules.events.AdState

sealed class SessionAction : Event {

    object StartAnalytics : SessionAction() {
        override fun toString(): String {
            return "Start Analytics"
        }
    }

    object ReleaseAnalytics : SessionAction() {
        override fun toString(): String {
            return "Release Analytics"
        }
    }

    /**
     * toString leaves out contentMetadata, so the label is the same for every content.
     */
    data class CreatePlaybackSession(
        val contentMetadata: ComscoreContent
    ) : SessionAction() {
        override fun toString(): String {
            return "createPlaybackSession()"
        }
    }

    object EndPlaybackSession : SessionAction() {
        override fun toString(): String {
            return "End Playback Session"
        }
    }

    /**
     * Metadata updates: setting content metadata is a bare signal, while ad metadata carries its
     * asset metadata and its ad state.
     */
    sealed class MetadataAction : SessionAction() {

        object SetContentMetadata : MetadataAction() {
            override fun toString(): String {
                return "setMetadata(content)"
            }
        }

        /**
         * Implements AdState by delegating every member to adState, so this action can be used
         * wherever an AdState is expected; its toString shows only adMetadata, not adState.
         */
        data class SetAdMetadata(
            val adMetadata: ComscoreAssetMetadata,
            val adState: AdState
        ) : MetadataAction(), AdState by adState {
            override fun toString(): String {
                return "setMetadata($adMetadata)"
            }
        }
    }

    /**
     * Playback notifications; all of them except StartFromPosition are singletons with no payload.
     */
    sealed class PlaybackAction : SessionAction() {

        object NotifyBufferStart : PlaybackAction() {
            override fun toString(): String {
                return "notifyBufferStart()"
            }
        }

        object NotifyBufferStop : PlaybackAction() {
            override fun toString(): String {
                return "notifyBufferStop()"
            }
        }

        object NotifyPlay : PlaybackAction() {
            override fun toString(): String {
                return "notifyPlay()"
            }
        }

        object NotifyPause : PlaybackAction() {
            override fun toString(): String {
                return "notifyPause()"
            }
        }

        object NotifySeekStart : PlaybackAction() {
            override fun toString(): String {
                return "notifySeekStart()"
            }
        }

        object NotifyEnd : PlaybackAction() {
            override fun toString(): String {
                return "notifyEnd()"
            }
        }

        /**
         * Unlike the other playback actions, this one carries data, and its label includes the
         * position.
         */
        data class StartFromPosition(
            val position: MediaPosition
        ) : PlaybackAction() {
            override fun toString(): String {
                return "startFromPosition($position)"
            }
        }
    }
}
