package com.torlator.awe.gating;

/**
 * Default config for gating.
 * Disabled by default.
 */
public class DefaultGatingConfig implements GatingConfig {

    /**
     * Returning false means no gate is shown unless a different GatingConfig is supplied.
     */
    @Override
    public boolean isGatingEnabled() {
        return false;
    }
}
