package com.torlator.awe.reachability;

/**
 * Each listener receives exactly one of these three callbacks for each delivered result.
 */
public interface ReachabilityListener {
    public void onTestSucceeded();
    public void onTestFailed();
    public void onNoDataConnection();
}
