/*
 * Merges a Playable's ad, fullscreen and player-state streams into BrightLine presenter events. A
 * scan keeps the last mapped event together with a pass-on flag. Only flagged states continue, and
 * they are unwrapped through OptionalResult and OptionalValueMapper. HideAd inherits the previous
 * flag, so it is emitted only while the last state was flagged.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsOverlayView
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import io.reactivex.Observable

/**
 * scan emits this seed first; its false flag makes the filter drop it.
 */
private val initialState: Pair<BrightLinePresenterEvent?, Boolean> = Pair(null, false)

internal fun mapBrightLinePresenterEvents(
    player: Playable,
    overlayView: InteractiveAdsOverlayView
): Observable<BrightLinePresenterEvent> =
    Observable
        .merge(
            player.getAdEventObservable(),
            player.getFullscreenModeObservable(),
            player.getPlayerStateObservable()
        )
        .map { event -> event }
        // The second value of the state tells whether the mapped event is passed on
        .scan(initialState) { state, event ->
            val shouldEmit = state.second
            // Trace: CreativeReady with a creative gives (ShowAd, true), which is emitted, and a
            // following Finished gives (HideAd, true), which is also emitted. CreativeReady with a
            // null creative gives (null, false), and a Finished after that gives (HideAd, false),
            // which is dropped. Other events keep the flag but carry null, and only Present
            // results survive ofType.
            when (event) {
                is AdEvent.CreativeReady -> event.payload
                    .creative
                    ?.let { BrightLinePresenterEvent.ShowAd(it, overlayView) to true }
                    ?: (null to false)

                is PlayerState.Ended,
                is AdEvent.Finished -> BrightLinePresenterEvent.HideAd to shouldEmit

                is FullscreenMode.Entered -> BrightLinePresenterEvent.PlayerStateChange(
                    true,
                    overlayView
                ) to true

                is FullscreenMode.Exited -> BrightLinePresenterEvent.PlayerStateChange(
                    false,
                    overlayView
                ) to true

                else -> null to shouldEmit
            }
        }
        .filter { it.second }
        .map { it.first.toOptionalResult() }
        .ofType(OptionalResult.Present::class.java)
        .map(OptionalValueMapper)
