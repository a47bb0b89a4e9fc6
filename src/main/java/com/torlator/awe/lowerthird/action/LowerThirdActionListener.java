/*
 * Contract for objects that receive posted lower-third actions through the action bus.
 */
package com.torlator.awe.lowerthird.action;

import com.squareup.otto.Subscribe;

public interface LowerThirdActionListener {

    @Subscribe
    void onHandleAction(BaseLowerThirdAction action);
}
