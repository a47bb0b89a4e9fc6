/*
 * Builds the intent stack for a video deep link. buildIntent reads the referral and the video id
 * through the shared helper and places the helper's home intent first. It then appends a
 * DeepLinkVideoProxyActivity intent, and that activity chooses between the details and request
 * screens by authentication state.
 */
package com.torlator.aweref.deeplink.intentbuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;
import com.torlator.aweref.deeplink.DeepLinkVideoProxyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link com.torlator.awe.deeplink.IntentBuilder}
 * that creates an intent to the app's {@link DeepLinkVideoProxyActivity}.
 * <p>
 * Provides the following as an example:
 * <p>
 * 1. Back steps to:
 *      - Default app Home page
 *      - N/A
 * 2. Deep link target:
 *      - Content item details page
 */
public class DefaultVideoPlayerIntentBuilder extends IntentBuilder {
    private DeepLinkIntentBuilderHelper mDeepLinkIntentBuilderHelper;

    public DefaultVideoPlayerIntentBuilder(Uri uri,
                                           DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        super(uri);
        mDeepLinkIntentBuilderHelper = deepLinkIntentBuilderHelper;
    }

    @Override
    public Intent[] buildIntent(Context context) {
        List<Intent> intents = new ArrayList<>();

        Maybe<String, Void> maybeReferral = mDeepLinkIntentBuilderHelper.
                getReferralFromUri(getUri());
        Maybe<String, Void> maybeVideoId = mDeepLinkIntentBuilderHelper.
                getVideoIdFromUri(getUri());

        intents.add(mDeepLinkIntentBuilderHelper.newHomeIntent(context));

        // getVideoIdFromUri takes the second path segment, so segments [video, 42] give "42"; a
        // URI with only one segment yields just the home intent.
        if (maybeVideoId.isPresent()) {
            Intent videoDetailsIntent;
            videoDetailsIntent = DeepLinkVideoProxyActivity.newIntent(
                    context, maybeVideoId.getObject());
            // The referral goes on the proxy intent, and the proxy copies it again onto whichever
            // activity it starts.
            if (maybeReferral.isPresent()) {
                ReferralUtil.putReferral(videoDetailsIntent, maybeReferral.getObject());
            }
            intents.add(videoDetailsIntent);
        }

        // Home sits at index 0 and the proxy last, which gives the back-step order described in
        // the class comment.
        return intents.toArray(new Intent[intents.size()]);
    }
}
