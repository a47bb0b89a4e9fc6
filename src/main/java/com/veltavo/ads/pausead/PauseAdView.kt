package com.veltavo.ads.pausead

import android.graphics.Bitmap
import com.veltavo.videoplayer.common.ads.AdPlayer
import com.veltavo.videoplayer.common.core.Playable

/**
 * The view that shows a pause ad over a paused player.
 */
interface PauseAdView {
    fun <T> setPlayer(player: T) where T : Playable, T : AdPlayer

    fun setBitmap(bitmap: Bitmap)

    fun showAd(adModel: Any?)

    fun onAttachedToWindow()

    fun onDetachedFromWindow()
}
