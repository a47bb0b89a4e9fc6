package com.veltavo.mediasession

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Creates the player's media session and the connector that drives it from the player.
 */
internal class MediaSessionProvider(private val context: Context) {

    fun provideSession(): MediaSessionCompat? = MediaSessionCompat(context, SESSION_TAG)

    fun createConnector(mediaSession: MediaSessionCompat): MediaSessionConnector = MediaSessionConnector(mediaSession)

    companion object {
        private const val SESSION_TAG = "VideoPlayer"
    }
}
