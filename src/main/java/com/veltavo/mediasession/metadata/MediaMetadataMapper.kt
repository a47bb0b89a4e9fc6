/*
 * Builds the session's metadata from the content item and the player: the title and show name go
 * in as title and artist, and the duration is read from the player at call time.
 */
package com.veltavo.mediasession.metadata

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.veltavo.videoplayer.common.contentmodel.ContentItem

/**
 * The media session's metadata for what plays: title, show and duration.
 */
internal class MediaMetadataMapper {
    /**
     * The player reports C.TIME_UNSET until the duration is known, for example before preparing;
     * -1 is written in that case.
     */
    fun map(metadata: ContentItem.ContentMetadata, player: Player): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.metadata.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.metadata.showName)
            .putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                player.duration.takeIf { it != C.TIME_UNSET } ?: -1L
            )
            .build()
}
