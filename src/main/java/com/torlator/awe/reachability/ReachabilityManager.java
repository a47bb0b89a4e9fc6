package com.torlator.awe.reachability;

/**
 * Subscribes listeners to reachability results; in DefaultReachabilityManager, poke may reuse a
 * cached result, while pokeIgnoreCache forces a new test.
 */
public interface ReachabilityManager {
    void registerListener(ReachabilityListener listener);
    void unregisterListener(ReachabilityListener listener);

    void poke();
    void pokeIgnoreCache();
}
