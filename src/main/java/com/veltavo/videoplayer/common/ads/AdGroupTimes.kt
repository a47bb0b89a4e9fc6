package com.veltavo.videoplayer.common.ads

/**
 * Ad marker times for a time bar.
 */
object AdGroupTimes {
    /**
     * The start of each break, in the order given.
     */
    fun fromAds(ads: List<Ad>): LongArray = ads.map { it.position }.toLongArray()
}
