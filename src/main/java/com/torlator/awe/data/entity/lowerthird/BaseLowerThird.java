/*
 * Common base for timed overlay items: each carries an in time and an out time, and each subclass
 * reports an int type code through getType so callers can tell the kinds apart without instanceof.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Abstract class for all lower thirds. Each one represents a call to action that our system supports.
 */
public abstract class BaseLowerThird implements Serializable {

    private static final long serialVersionUID = -4719837906803649891L;

    public final long mInTime,mOutTime;

    public BaseLowerThird(long inTime, long outTime) {
        mInTime = inTime;
        mOutTime = outTime;
    }

    public long getInTime() {
        return mInTime;
    }

    public long getOutTime() {
        return mOutTime;
    }

    public abstract int getType();

    public static Comparator<BaseLowerThird> COMPARATOR_IN_TIME_ASC = new Comparator<BaseLowerThird>() {

        @Override
        public int compare(BaseLowerThird lhs, BaseLowerThird rhs) {
            // Compares explicitly rather than subtracting, because subtracting two longs and
            // casting to int could overflow and flip the sign.
            return (lhs.getInTime() < rhs.getInTime() ? -1 :
                    (lhs.getInTime() > rhs.getInTime() ? 1 : 0));
        }
    };
}
