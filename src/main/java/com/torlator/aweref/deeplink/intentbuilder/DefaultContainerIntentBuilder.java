/*
 * Builds the intent stack for a show (container) deep link. buildIntent reads the referral and the
 * container id from the URI through the shared helper. It puts the home intent first and appends a
 * ShowDetailActivity intent when an id is present.
 */
package com.torlator.aweref.deeplink.intentbuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.ShowDetailActivity;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link com.torlator.awe.deeplink.IntentBuilder}
 * that creates an intent to the app's {@link com.torlator.aweref.ShowDetailActivity}.
 * <p>
 * Provides the following as an example:
 * <p>
 * 1. Back steps to:
 *      - Default Home page
 *      - N/A
 * 2. Deep link target:
 *      - Container detail page
 */
public class DefaultContainerIntentBuilder extends IntentBuilder {
    private DeepLinkIntentBuilderHelper mDeepLinkIntentBuilderHelper;

    public DefaultContainerIntentBuilder(Uri uri,
                                         DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        super(uri);
        mDeepLinkIntentBuilderHelper = deepLinkIntentBuilderHelper;
    }

    @Override
    public Intent[] buildIntent(Context context) {
        List<Intent> intents = new ArrayList<>();

        Maybe<String, Void> maybeReferral = mDeepLinkIntentBuilderHelper
                .getReferralFromUri(getUri());
        Maybe<String, Void> maybeContainerId = mDeepLinkIntentBuilderHelper
                .getContainerIdFromUri(getUri());

        // Home comes first so it is the back step beneath the detail page; the helper sets
        // NEW_TASK and CLEAR_TASK on it.
        intents.add(mDeepLinkIntentBuilderHelper.newHomeIntent(context));

        // The id is the second path segment, so segments [shows, abc] give "abc"; with fewer than
        // two segments only the home intent is returned, in an array of length one.
        if (maybeContainerId.isPresent()) {
            Intent showDetailsIntent;
            showDetailsIntent = ShowDetailActivity.newIntent(
                    context, maybeContainerId.getObject(), "DEEP_LINK");
            // The referral is attached only to the detail intent, not to the home intent.
            if (maybeReferral.isPresent()) {
                ReferralUtil.putReferral(showDetailsIntent, maybeReferral.getObject());
            }
            intents.add(showDetailsIntent);
        }

        return intents.toArray(new Intent[intents.size()]);
    }
}
