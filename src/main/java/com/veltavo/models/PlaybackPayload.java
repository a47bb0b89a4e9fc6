/*
 * Builds playback analytics events such as start, progress, pause and seek. track records the
 * streamer id through the base class, then the asset id, position, lowercase action and the stream
 * type's string value, and queues a DiscoveryEvent of type "playback", version "v1", with
 * formatted and millisecond timestamps. The setters change the same object between calls, but
 * track overwrites position and writes the string streamType on every call.
 */
package com.veltavo.models;

import com.veltavo.models.base.StreamPayloadBase;
import com.veltavo.models.enums.StreamTypeEnum;
import com.veltavo.models.interfaces.IDiscoveryEventQueue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlaybackPayload extends StreamPayloadBase {

    /**
     * Set only through setStreamType; track writes the separate string field streamType instead.
     */
    StreamTypeEnum streamTypeEnum;


    public void setActionType(ACTION_TYPE actionType) {
        this.actionType = actionType;
    }

    private ACTION_TYPE actionType;

    String streamType;

    public StreamTypeEnum getStreamType(StreamTypeEnum streamType) {
        return this.streamTypeEnum;
    }

    public void setStreamType(StreamTypeEnum streamType) {
        this.streamTypeEnum = streamType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    int position;

    public enum ACTION_TYPE {
        COMPLETE,
        START,
        PROGRESS,
        PAUSE,
        RESUME,
        SEEK
    }

    /**
     * Transient so it stays out of the serialized payload; it must be non-null before track runs.
     */
    transient IDiscoveryEventQueue eventsQueue;

    public PlaybackPayload(IDiscoveryEventQueue queue) {
        this.eventsQueue = queue;
    }


    /**
     * For example, track("s1", "a9", 120, type, PAUSE) sets id "a9", position 120 and action
     * "pause", and the asset id goes into the id field.
     */
    public void track(String streamerId, String assetId, int position, StreamTypeEnum streamType, ACTION_TYPE actionType) {
        super.track(streamerId);
        this.id = assetId;
        this.position = position;
        this.action = actionType.name().toLowerCase();

        this.streamType = streamType.getValue();

        DiscoveryEvent event = new DiscoveryEvent()
                .setVersion("v1")
                .setPayload(this)
                .setType(DiscoveryEvent.EVENT_TYPE.PLAYBACK.name().toLowerCase())
                .setTimestamp((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(new Date())).toString())
                .setTimeStampInMilliSeconds(Calendar.getInstance().getTimeInMillis());

        eventsQueue.add(event);
    }
}
