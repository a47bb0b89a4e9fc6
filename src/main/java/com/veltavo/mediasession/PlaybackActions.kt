/*
 * ORs seven single-bit action flags into one Long mask; any action left out of the mask, such as
 * skipping to the next item, is not offered.
 */
package com.veltavo.mediasession

import android.support.v4.media.session.PlaybackStateCompat

/**
 * The media session commands the player accepts.
 */
internal object PlaybackActions {
    fun enabled(): Long =
        PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_REWIND or
            PlaybackStateCompat.ACTION_FAST_FORWARD
}
