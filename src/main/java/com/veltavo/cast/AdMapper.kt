package com.veltavo.cast

import com.veltavo.player.cast.ads.CastAd
import com.veltavo.videoplayer.common.ads.Ad

/**
 * A receiver's ad break as the player's ad break.
 */
internal object AdMapper {
    operator fun invoke(castAd: CastAd): Ad = Ad(castAd.position, castAd.duration)
}
