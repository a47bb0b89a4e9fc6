/*
 * Pairs a video id with its stream type. Stream payloads nest it, so Gson writes both fields under
 * one object.
 */
package com.veltavo.android.events.payloads;

import com.veltavo.android.events.payloads.enums.StreamType;

/**
 * The video a stream event is about.
 */
public class Content {
    private final String videoId;
    private final StreamType streamType;

    public Content(String videoId, StreamType streamType) {
        this.videoId = videoId;
        this.streamType = streamType;
    }
}
