/*
 * Builds beacon analytics events. track sets the id, the data string, the lowercase action and the
 * stream type's string value, then queues a DiscoveryEvent of type "beacon", version "v1", with
 * both a formatted and a millisecond timestamp. It extends DiscoveryPayload directly, so unlike
 * the stream payloads it records no streamer id.
 */
package com.veltavo.models;

import com.veltavo.models.enums.StreamTypeEnum;
import com.veltavo.models.interfaces.IDiscoveryEventQueue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AmazonA9Payload extends DiscoveryPayload {
    /**
     * Transient so it stays out of the serialized payload; it must be non-null before track runs.
     */
    transient IDiscoveryEventQueue eventsQueue;

    public AmazonA9Payload(IDiscoveryEventQueue queue) {
        this.eventsQueue = queue;
    }

    public enum ACTION_TYPE {
        SENT,
        ACKNOWLEDGED
    }

    String data;

    String streamType;


    /**
     * For example, ACKNOWLEDGED is stored as "acknowledged"; the stream type is stored as its
     * string value rather than the enum.
     */
    public void track(String id, String data, StreamTypeEnum streamType, ACTION_TYPE actionType) {
        this.id = id;
        this.data = data;
        this.action = actionType.name().toLowerCase();
        this.streamType = streamType.getValue();

        DiscoveryEvent event = new DiscoveryEvent()
                .setVersion("v1")
                .setPayload(this)
                .setType(DiscoveryEvent.EVENT_TYPE.BEACON.name().toLowerCase())
                .setTimestamp((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(new Date())).toString())
                .setTimeStampInMilliSeconds(Calendar.getInstance().getTimeInMillis());

        eventsQueue.add(event);
    }
}
