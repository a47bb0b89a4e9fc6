package com.torlator.awe.gating;

/**
 * Config values for gating
 */
public interface GatingConfig {
    /**
     * True when the gate should be shown before continuing.
     */
    boolean isGatingEnabled();
}
