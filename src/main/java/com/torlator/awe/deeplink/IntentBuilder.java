/*
 * Holds a deep-link Uri; subclasses turn it into an array of Intents using a given Context.
 */
package com.torlator.awe.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class IntentBuilder {
    private Uri mUri;

    public IntentBuilder(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public abstract Intent[] buildIntent(Context c);
}
