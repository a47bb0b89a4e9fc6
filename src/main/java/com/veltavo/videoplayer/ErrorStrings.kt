/*
 * Publishes five string resource ids as static fields that Java reads directly through @JvmField.
 */
package com.veltavo.videoplayer

object ErrorStrings {
    @JvmField val adCountFormat = R.string.player_ad_count_format
    @JvmField val player_error_code = R.string.player_error_code
    @JvmField val player_error_cast = R.string.player_error_cast
    @JvmField val player_error_retry = R.string.player_error_retry
    @JvmField val player_error_support = R.string.player_error_support
}
