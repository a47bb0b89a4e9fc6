package com.torlator.aweref.deeplink.intentbuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link com.torlator.awe.deeplink.IntentBuilder}
 * that creates an intent to the app's home Activity.
 * <p>
 * Provides the following as an example:
 * <p>
 * 1. Back steps to:
 *      - N/A
 *      - N/A
 * 2. Deep link target:
 *      - Default app Home page
 */
public class DefaultHomeIntentBuilder extends IntentBuilder {

    private DeepLinkIntentBuilderHelper mDeepLinkIntentBuilderHelper;

    public DefaultHomeIntentBuilder(Uri uri,
                                    DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        super(uri);
        mDeepLinkIntentBuilderHelper = deepLinkIntentBuilderHelper;
    }

    /**
     * Returns a single Intent because home is itself the target, so nothing sits beneath it. When
     * a referral is present, it goes on that home Intent.
     */
    @Override
    public Intent[] buildIntent(Context context) {
        List<Intent> intents = new ArrayList<>();

        Maybe<String, Void> maybeReferral = mDeepLinkIntentBuilderHelper.
                getReferralFromUri(getUri());

        Intent startActivityIntent = mDeepLinkIntentBuilderHelper.newHomeIntent(context);
        if (maybeReferral.isPresent()) {
            ReferralUtil.putReferral(startActivityIntent, maybeReferral.getObject());
        }
        intents.add(startActivityIntent);

        return new Intent[]{startActivityIntent};
    }
}
