package com.torlator.awe.gating;

/**
 * The result of the gating. Indicates if the user has or has not successfully completed a
 * certain action depicted in the {@link com.torlator.awe.gating.GatingFragment}
 */
public enum GatingResult {
    /**
     * GatingActivity treats every value other than SUCCESS as failure.
     */
    SUCCESS,
    FAIL
}
