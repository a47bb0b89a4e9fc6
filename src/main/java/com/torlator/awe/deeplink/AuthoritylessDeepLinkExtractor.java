package com.torlator.awe.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;

/**
 * In order for deep linking to work in Android with custom schemes,
 * the uri must contain an authority part, like http://www.example.com/
 * That means that uri "authority:param:param2" does not include an authority part
 * and a uri scheme of "authority:///param:param2" is needed.
 * <p/>
 * This class finds a uri from an Intent and handles adding an empty authority part if necessary.
 */

public class AuthoritylessDeepLinkExtractor implements DeepLinkExtractor {

    @Override
    public Maybe<Uri, Void> extractUri(Intent intent) {
        String uriString = intent.getDataString();
        return uriString == null ? Maybe.<Uri, Void>error(null) : Maybe.<Uri, Void>object(Uri.parse(uriString.replace("://", ":///")));
    }

    @Override
    public boolean isDeepLink(Intent intent) {
        return intent != null && intent.getData() != null;
    }
}
