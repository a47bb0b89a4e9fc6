package com.torlator.aweref.deeplink.intentbuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.ShowsActivity;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link com.torlator.awe.deeplink.IntentBuilder}
 * that creates an intent to the app's {@link com.torlator.aweref.ShowsActivity}.
 * <p>
 * Provides the following as an example:
 * <p>
 * 1. Back steps to:
 *      - Default Home page
 *      - N/A
 * 2. Deep link target:
 *      - Container list page
 */
public class DefaultContainerListIntentBuilder extends IntentBuilder {
    private DeepLinkIntentBuilderHelper mDeepLinkIntentBuilderHelper;

    public DefaultContainerListIntentBuilder(Uri uri,
                                             DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        super(uri);
        mDeepLinkIntentBuilderHelper = deepLinkIntentBuilderHelper;
    }

    /**
     * Always returns two Intents: home, then the shows list. This URI carries no id, so no case
     * drops the target.
     */
    @Override
    public Intent[] buildIntent(Context context) {
        List<Intent> intents = new ArrayList<>();

        Maybe<String, Void> maybeReferral = mDeepLinkIntentBuilderHelper
                .getReferralFromUri(getUri());

        intents.add(mDeepLinkIntentBuilderHelper.newHomeIntent(context));
        Intent showsIntent = ShowsActivity.newIntent(context, "DEEP_LINK");
        // Only the shows Intent carries the referral; the home Intent beneath it stays plain.
        if (maybeReferral.isPresent()) {
            ReferralUtil.putReferral(showsIntent, maybeReferral.getObject());
        }
        intents.add(showsIntent);

        return intents.toArray(new Intent[intents.size()]);
    }
}
