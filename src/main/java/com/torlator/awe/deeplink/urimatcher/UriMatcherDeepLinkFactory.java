/*
 * Routes a deep-link Uri to an IntentBuilder by matching it against registered authority and path
 * patterns, then passing the matched code to the subclass. Entries come from the constructor's set
 * and can be added later through addUriMatcherEntry, which affects every match made after it.
 */
package com.torlator.awe.deeplink.urimatcher;

import android.content.UriMatcher;
import android.net.Uri;

import com.torlator.awe.deeplink.DeepLinkFactory;
import com.torlator.awe.deeplink.IntentBuilder;

import java.util.Set;

public abstract class UriMatcherDeepLinkFactory implements DeepLinkFactory {
    private UriMatcher mUriMatcher;

    public UriMatcherDeepLinkFactory(Set<UriMatcherEntry> uriMatcherEntrySet) {
        // A Uri that matches no entry gives UriMatcher.NO_MATCH, which the subclass receives as
        // matchValue.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (UriMatcherEntry uriDetails : uriMatcherEntrySet) {
            mUriMatcher.addURI(uriDetails.getAuthority(), uriDetails.getPath(), uriDetails.getCode());
        }
    }

    public void addUriMatcherEntry(UriMatcherEntry uriDetails){
        mUriMatcher.addURI(uriDetails.getAuthority(), uriDetails.getPath(), uriDetails.getCode());
    }

    @Override
    public IntentBuilder createIntentBuilder(Uri targetUri) {
        return createIntentBuilder(mUriMatcher.match(targetUri), targetUri);
    }

    public abstract IntentBuilder createIntentBuilder(int matchValue, Uri targetUri);
}
