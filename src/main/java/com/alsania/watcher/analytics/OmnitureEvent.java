package com.alsania.watcher.analytics;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * "Post" type to be used to encapsulate all aspects of an Omniture event.
 */
public class OmnitureEvent {
    /**
     * Handed out as-is by getContextMap, so changes made through that reference alter this event's
     * equals and hashCode.
     */
    private final Map<String, String> mContextMap;
    private String mEventType;

    /**
     * Explicit constructor to be used by encapsulating collaborators for manufacturing an instance.
     *
     * @param eventType the event type for the event
     */
    public OmnitureEvent(String eventType) {
        mContextMap = Maps.newHashMap();
        mEventType = eventType;
    }

    /**
     * @see #mEventType
     */
    public String getEventType() {
        return mEventType;
    }

    /**
     * @see #mContextMap
     */
    public Map<String, String> getContextMap() {
        return mContextMap;
    }

    /**
     * Helper to get a value stored in the context map, or no value if not present.
     *
     * @param key the key to get
     * @return the value optional
     */
    public Optional<String> getContextValue(String key) {
        // Absent both for a missing key and for a key mapped to null, since a HashMap accepts null
        // values.
        return Optional.fromNullable(mContextMap.get(key));
    }

    /**
     * Helper to add a value to the context map.
     *
     * @param key the key to add
     * @param value the value to add to the key
     */
    public void addContextValue(String key, String value) {
        // Replaces any earlier value stored under the key.
        mContextMap.put(key, value);
    }

    /**
     * Helper to add all values in the provided map to the underlying context map.
     *
     * @param contextValues the values to add
     */
    public void addContextValues(Map<String, String> contextValues) {
        if (contextValues != null) {
            // On a key clash the incoming value wins; a null map is a no-op.
            mContextMap.putAll(contextValues);
        }
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and falls through to false.
        if (obj instanceof OmnitureEvent) {
            OmnitureEvent other = (OmnitureEvent)obj;
            return Objects.equal(getEventType(), other.getEventType())
                    && Objects.equal(getContextMap(), other.getContextMap());
        }

        return false;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The hash follows the mutable map, so an event kept in a hash-based collection must not
        // be changed.
        return Objects.hashCode(mEventType, mContextMap);
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("EVENT TYPE", mEventType).add("TABLE", mContextMap)
                .toString();
    }
}
