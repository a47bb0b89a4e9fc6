/*
 * Maps a deep-link Uri to the IntentBuilder that will open it.
 */
package com.torlator.awe.deeplink;

import android.net.Uri;

public interface DeepLinkFactory {
    IntentBuilder createIntentBuilder(Uri uri);
}
