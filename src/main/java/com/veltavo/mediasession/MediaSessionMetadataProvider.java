/*
 * Adapts one content item to ExoPlayer's media-session metadata hook. The connector asks the
 * provider for metadata with a player, and the request goes to the static
 * MediaSessionManager.mapMetadata along with the manager and content item captured at
 * construction, which stay fixed for the provider's lifetime.
 */
package com.veltavo.mediasession;

import android.support.v4.media.MediaMetadataCompat;

import com.veltavo.videoplayer.common.contentmodel.ContentItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class MediaSessionMetadataProvider implements MediaSessionConnector.MediaMetadataProvider {
    public final MediaSessionManager mapper;
    public final ContentItem.ContentMetadata2 contentItem;

    public MediaSessionMetadataProvider(MediaSessionManager mapper, ContentItem.ContentMetadata2 contentItem) {
        this.mapper = mapper;
        this.contentItem = contentItem;
    }

    @Override
    public final MediaMetadataCompat getMetadata(Player player) {
        // No state is kept between calls; each request passes the same two stored references plus
        // whatever player the connector hands in.
        return MediaSessionManager.mapMetadata(mapper, contentItem, player);
    }
}
