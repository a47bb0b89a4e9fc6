package com.torlator.awe.video.events.ads;

import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.set.AdSetType;

/**
 * Interface for all ad events.
 */
public interface AdEvent extends Event {

    /**
     * Gets the AdSetType associated with the event.
     *
     * @return the associated AdSetType
     */
    public abstract AdSetType getAdSetType();

    /**
     * Returns the payload of the event, cast as the specified type.
     *
     * @param payloadType the type to cast the event payload to
     * @return an instance of the payload, cast to the specified type
     */
    public abstract <T> T getPayload(Class<T> payloadType);

    /**
     * Returns true if the payload is of the specified type.
     *
     * @param checkType the type to check the payload against
     * @return true if the payload is of the specified type, in which case {@link AdEvent#getPayload(Class)}
     * may be called for that type
     */
    public abstract boolean payloadIs(Class<?> checkType);

}
