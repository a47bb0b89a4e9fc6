package com.torlator.awe.gating;

/**
 * A callback to indicate whether or not the user completed a task in a {@link
 * com.torlator.awe.gating.GatingFragment}.
 */
public interface GatingResultListener {
    /**
     * Fired only while the hosting activity exists and is not finishing.
     */
    public void onGatingResult(GatingResult result);
}
