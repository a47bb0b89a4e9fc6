/*
 * Wraps one lower-third item so it can be posted as a typed action and read back by handlers.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;

public class BaseLowerThirdAction<T extends BaseLowerThird> {

    private T mLowerThird;

    public BaseLowerThirdAction(T lowerThird) {
        mLowerThird = lowerThird;
    }

    public T getLowerThird() {
        return mLowerThird;
    }
}
