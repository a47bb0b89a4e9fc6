package com.torlator.awe.video.events.ads.set;

import java.io.Serializable;

/**
 * Standard ad set types.
 */
public enum AdSetType implements Serializable {
    /**
     * Every Java enum is already Serializable, so the explicit clause changes nothing.
     */
    PREROLL,
    MIDROLL,
    POSTROLL
}
