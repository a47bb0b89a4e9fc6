package com.torlator.log;

import android.util.Log;

/**
 * Log levels understood by {@link Logger}, in increasing order of severity. Each level carries the
 * matching android.util.Log priority.
 */
public enum Level {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT);

    private final int mPriority;

    Level(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * True when a message of this level passes a logger set to the given threshold.
     */
    public boolean isLoggableAt(Level threshold) {
        return mPriority >= threshold.mPriority;
    }
}
