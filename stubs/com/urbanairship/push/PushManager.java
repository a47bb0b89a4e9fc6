// Stand-in for the Urban Airship push SDK (com.urbanairship.push.PushManager): the shared push manager with the
// push setting and the device's tags, kept in memory. Pushed messages arrive through com.urbanairship.AirshipReceiver.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final PushManager SHARED = new PushManager();

    private final PushPreferences mPreferences = new PushPreferences();
    private final Set<String> mTags = new HashSet<String>();

    private PushManager() {
    }

    public static PushManager shared() {
        return SHARED;
    }

    public PushPreferences getPreferences() {
        return mPreferences;
    }

    /** A copy: changing it changes nothing until it is given to setTags. */
    public synchronized Set<String> getTags() {
        return new HashSet<String>(mTags);
    }

    public synchronized void setTags(Set<String> tags) {
        mTags.clear();
        mTags.addAll(tags);
    }

    public static void enablePush() {
        SHARED.mPreferences.setPushEnabled(true);
    }

    public static void disablePush() {
        SHARED.mPreferences.setPushEnabled(false);
    }
}
