// Stand-in for the Urban Airship push SDK (com.urbanairship.push.PushPreferences): the user's push setting. Push is
// on until it is turned off.
package com.urbanairship.push;

public class PushPreferences {

    private volatile boolean mPushEnabled = true;

    PushPreferences() {
    }

    public boolean isPushEnabled() {
        return mPushEnabled;
    }

    void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }
}
