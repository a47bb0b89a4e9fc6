package com.veltavo.ads.interactive

import com.veltavo.videoplayer.common.ads.AdPlayback
import com.veltavo.videoplayer.common.core.Playable
import org.koin.core.Koin

/**
 * A view that plays interactive ads over a player.
 */
interface InteractiveAd {
    fun <V> bindPlayer(player: V) where V : Playable, V : AdPlayback

    fun getKoinInstance(): Koin

    fun onAdEvent(event: Any?)

    fun onAttachedToWindow()

    fun onDetachedFromWindow()
}
