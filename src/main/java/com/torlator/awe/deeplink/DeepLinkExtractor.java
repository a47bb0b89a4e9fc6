/*
 * Finds a deep-link Uri in an Intent and tells whether an Intent carries one.
 */
package com.torlator.awe.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;

public interface DeepLinkExtractor {
    Maybe<Uri, Void> extractUri(Intent intent);
    boolean isDeepLink(Intent intent);
}
