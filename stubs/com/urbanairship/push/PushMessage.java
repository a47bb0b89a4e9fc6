// Stand-in for the Urban Airship push SDK (com.urbanairship.push.PushMessage): a pushed message, read from the extras
// of the push intent.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** The extra of a push intent that holds the alert text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle mExtras;

    public PushMessage(Bundle extras) {
        mExtras = extras != null ? new Bundle(extras) : new Bundle();
    }

    public String getAlert() {
        return mExtras.getString(EXTRA_ALERT);
    }

    @Override
    public String toString() {
        return "PushMessage[alert=" + getAlert() + "]";
    }
}
