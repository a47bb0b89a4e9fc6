/*
 * Builds ad start and complete analytics events. track fills the inherited streamer fields, stores
 * the creative id and the lowercase action name, and wraps this payload in a DiscoveryEvent of
 * type "ad", version "v1", with a formatted local time and epoch milliseconds. The event is then
 * added to the queue given to the constructor.
 */
package com.veltavo.models;

import com.veltavo.models.base.StreamPayloadBase;
import com.veltavo.models.interfaces.IDiscoveryEventQueue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdPayload extends StreamPayloadBase {
    /**
     * Transient, so the queue is left out when the payload is serialized inside an event. It must
     * be non-null before track is called.
     */
    transient IDiscoveryEventQueue eventsQueue;

    public void setActionType(ACTION_TYPE actionType) {
        this.actionType = actionType;
    }

    private ACTION_TYPE actionType;


    String creativeId;

    public String getCreativeId() {
        return creativeId;
    }

    public AdPayload(IDiscoveryEventQueue queue) {
        this.eventsQueue = queue;
    }

    public enum ACTION_TYPE {
        START,
        COMPLETE
    }


    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }


    /**
     * For example, COMPLETE becomes action "complete". The string timestamp and the millisecond
     * value come from two separate clock reads.
     */
    public void track(String streamerId, String creativeId, ACTION_TYPE actionType) {
        super.track(streamerId);
        this.creativeId = creativeId;
        this.action = actionType.name().toLowerCase();

        DiscoveryEvent event = new DiscoveryEvent()
                .setVersion("v1")
                .setPayload(this)
                .setType(DiscoveryEvent.EVENT_TYPE.AD.name().toLowerCase())
                .setTimestamp((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(new Date())).toString())
                .setTimeStampInMilliSeconds(Calendar.getInstance().getTimeInMillis());

        eventsQueue.add(event);
    }


}
