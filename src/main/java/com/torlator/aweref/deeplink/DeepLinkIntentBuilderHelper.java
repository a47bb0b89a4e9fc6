package com.torlator.aweref.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlator.awe.data.Maybe;

import java.util.List;

/**
 * Assists {@link com.torlator.awe.deeplink.IntentBuilder}s with example
 * app specific behavior.
 */
public class DeepLinkIntentBuilderHelper {
    private static final String QUERY_VALUE_REFERRAL = "referrer";
    /**
     * This is the Activity that newHomeIntent launches. Every builder here puts that Intent first,
     * beneath its target.
     */
    private Class<? extends Activity> mHomeActivityClass;

    public DeepLinkIntentBuilderHelper(Class<? extends Activity> homeActivityClass) {
        mHomeActivityClass = homeActivityClass;
    }

    /**
     * Gets the video id from the accessor value of the {@link android.net.Uri},
     * if present.  This example is meant for URI's of the scheme:
     * <p>
     * "scheme://host/path/accessor"
     * <p>
     * Override this method to implement your own URI format.
     * <p>
     * @param uri
     * @return the video id from the URI path, or an empty Maybe
     */
    public Maybe<String, Void> getVideoIdFromUri(Uri uri) {
        Maybe<String, Void> videoIdResult;
        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments.size() >= 2) {
            videoIdResult = Maybe.object(pathSegments.get(1));
        } else {
            videoIdResult = Maybe.error(null);
        }

        return videoIdResult;
    }

    /**
     * Gets the container id from the accessor value of the {@link android.net.Uri},
     * if present.  This example is meant for URI's of the scheme:
     * <p>
     * "scheme://host/path/accessor"
     * <p>
     * Override this method to implement your own URI format.
     * <p>
     * @param uri
     * @return the container id from the URI path, or an empty Maybe
     */
    public Maybe<String, Void> getContainerIdFromUri(Uri uri) {
        Maybe<String, Void> containerIdResult;
        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments.size() >= 2) {
            containerIdResult = Maybe.object(pathSegments.get(1));
        } else {
            containerIdResult = Maybe.error(null);
        }

        return containerIdResult;
    }

    /**
     * Optionally gets a referral code from a URI.  This example is meant for
     * URI's of the scheme:
     * <p>
     * "scheme://host/accessor?referrer=code"
     * <p>
     * Override this method to implement your own URI format.
     * <p>
     * @param uri
     * @return a referral code from the query params of the URI
     */
    public Maybe<String, Void> getReferralFromUri(Uri uri) {
        Maybe<String, Void> referralResult;
        String referral = uri.getQueryParameter(QUERY_VALUE_REFERRAL);
        referralResult = Maybe.object(referral);
        return referralResult;
    }

    /**
     * Creates a new Intent to launch the home Activity for the application.
     * <p>
     * @param context context to use to create the new Intent
     * @return an {@link android.content.Intent} for launching the home
     * Activity
     */
    public Intent newHomeIntent(Context context) {
        // CLEAR_TASK only takes effect together with NEW_TASK. Combined, they drop any existing
        // task so the home Activity starts as the root of a fresh one.
        return new Intent(context, mHomeActivityClass)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
