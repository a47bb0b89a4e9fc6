package com.torlator.awe.video.events.ads;

import com.torlator.awe.video.events.ads.set.AdSetType;
import com.google.common.base.MoreObjects;

/**
 * Base implementation of {@link AdEvent} holding the ad set type and an optional payload.
 */
public abstract class BaseAdEvent implements AdEvent {

    private AdSetType mAdSetType;
    private Object mPayload;

    /**
     * Default constructor.
     *
     * @param adSetType the AdSetType associated with the event
     * @param payload   the payload of the event
     */
    public BaseAdEvent(AdSetType adSetType, Object payload) {
        this.mAdSetType = adSetType;
        this.mPayload = payload;
    }

    @Override
    public AdSetType getAdSetType() {
        return mAdSetType;
    }

    /**
     * Class.cast throws ClassCastException when the payload is not of that type. It returns null
     * for a null payload.
     */
    @Override
    public <T> T getPayload(Class<T> payloadType) {
        return payloadType.cast(mPayload);
    }

    /**
     * This is always false for a null payload, even though getPayload would return null without
     * throwing.
     */
    @Override
    public boolean payloadIs(Class<?> checkType) {
        return checkType.isInstance(mPayload);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("adType", mAdSetType)
                .add("payload", mPayload)
                .toString();
    }

}
