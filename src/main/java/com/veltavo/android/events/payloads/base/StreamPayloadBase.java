package com.veltavo.android.events.payloads.base;

import com.veltavo.android.events.payloads.Content;
import com.veltavo.android.events.payloads.enums.PlaybackType;

/**
 * Base of the payloads sent while a stream plays: the stream provider's session, where the stream
 * and the content stand (in seconds), how playback started and what plays.
 */
public abstract class StreamPayloadBase extends DiscoveryPayload {
    private final String streamProviderSessionId;
    private final double streamPosition;
    private final double contentPosition;
    private final PlaybackType playbackType;
    private final Content content;

    protected StreamPayloadBase(String streamProviderSessionId, double streamPosition, double contentPosition,
                                PlaybackType playbackType, Content content) {
        this.streamProviderSessionId = streamProviderSessionId;
        this.streamPosition = streamPosition;
        this.contentPosition = contentPosition;
        this.playbackType = playbackType;
        this.content = content;
    }
}
