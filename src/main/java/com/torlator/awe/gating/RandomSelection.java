package com.torlator.awe.gating;

import java.util.Random;

/**
 * Helper class which chooses a random value from a given set of values and provides it.
 */
public class RandomSelection {

    private int mViewId;
    private String mKey;

    /**
     * viewIds must not be empty, and keys must be at least as long as viewIds, or the lookups
     * throw.
     */
    public RandomSelection(int[] viewIds, String[] keys) {
        int randomIndex = randInt(0, viewIds.length - 1);
        mViewId = viewIds[randomIndex];
        mKey = keys[randomIndex];
    }

    /**
     * Restores an earlier pick without choosing again.
     */
    public RandomSelection(int viewId, String key) {
        mViewId = viewId;
        mKey = key;
    }

    /**
     * Both bounds are inclusive. For example, randInt(0, 2) calls nextInt(3) and returns 0, 1 or
     * 2.
     */
    private int randInt(int min, int max) {
        Random rand = new Random();

        // nextInt is normally exclusive of the top value
        return rand.nextInt((max - min) + 1) + min;
    }

    public int getViewId() {
        return mViewId;
    }

    public String getKey() {
        return mKey;
    }
}
