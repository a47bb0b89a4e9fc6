/*
 * Holds one process-wide Otto bus that routes lower-third actions from posters to registered
 * listeners. A listener receives a post only while it is registered, so it must register before
 * posts are made and unregister when done.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.tools.Log;
import com.squareup.otto.Bus;

public class LowerThirdActionManager {

    private static final String TAG = LowerThirdActionManager.class.getSimpleName();

    private static LowerThirdActionManager sActionManager = new LowerThirdActionManager();

    public static LowerThirdActionManager getInstance() {
        return sActionManager;
    }

    private final Bus mBus;

    /**
     * A bus built with only a name uses Otto's main-thread enforcer, so register, post and
     * unregister must run on the main thread.
     */
    private LowerThirdActionManager() {
        mBus = new Bus(LowerThirdActionManager.class.getCanonicalName());
    }

    public void register(LowerThirdActionListener listener) {
        Log.v(TAG, "Registering: " + listener);
        mBus.register(listener);
    }

    public void post(BaseLowerThirdAction action) {
        Log.v(TAG, "Posting action: " + action);
        mBus.post(action);
    }

    public void unregister(LowerThirdActionListener listener) {
        Log.v(TAG, "Unregistering: " + listener);
        mBus.unregister(listener);
    }
}
