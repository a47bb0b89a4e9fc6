/*
 * Routes each app launch to the right screen and then finishes itself. It reads its collaborators
 * from the shared IoC container and turns an incoming deep link into an array of Intents. It then
 * picks one path: the feed picker while no feed URL is selected, the deep link directly once
 * AweStartActivity has loaded, or otherwise the start activity with any deep link Intents attached
 * as the EXTRA_ON_COMPLETE_INTENT extra.
 */
package com.torlator.awe.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.DeepLinkExtractor;
import com.torlator.awe.deeplink.DeepLinkFactory;
import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.tools.Log;

/* This Activity is in charge of redirecting to the proper activity with the proper Intents.
 */
public class AweLaunchActivity extends Activity {

    private static final String TAG = AweLaunchActivity.class.getSimpleName();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        AppConfig appConfig = iocContainer.get(AppConfig.class);
        FeedPickerManager feedPickerManager = iocContainer.get(FeedPickerManager.class);
        DeepLinkExtractor deepLinkExtractor = iocContainer.get(DeepLinkExtractor.class);
        DeepLinkFactory deepLinkFactory = iocContainer.get(DeepLinkFactory.class);

        // Starts as an error, so the branches below see no deep link unless extraction succeeds.
        Maybe<Intent[], Void> maybeDeepLinkIntent = Maybe.error(null);
        if(deepLinkExtractor.isDeepLink(getIntent())) {
            Log.v(TAG, "[onCreate] isDeepLink = true");
            maybeDeepLinkIntent = getDeepLinkIntent(deepLinkFactory, deepLinkExtractor, getIntent());
        }

        // Show the FeedPicker while no feed url has been selected
        if(appConfig.isFeedPickerEnabled() && TextUtils.isEmpty(feedPickerManager.getSelectedUrl())) {
            Log.v(TAG, "[onCreate] isFeedPickerEnabled = " + appConfig.isFeedPickerEnabled());
            // The feed picker branch takes priority over a deep link, so any deep link extracted
            // above is dropped here.
            Intent intent = new Intent(this, appConfig.getFeedPickerActivity());
            startActivity(intent);
        }
        // Already loaded, so open the deep link directly
        else if(AweStartActivity.hasLoaded && maybeDeepLinkIntent.isPresent()) {
            Log.v(TAG, "[onCreate] hasLoaded = true, maybeDeepLinkIntent.isPresent = true");
            startActivities(maybeDeepLinkIntent.getObject());
        }
        // Otherwise open the StartActivity, passing along any deep link intent
        else {
            Log.v(TAG, "[onCreate] getStartActivity = " + appConfig.getStartActivity());
            Intent intent = new Intent(this, appConfig.getStartActivity());
            if(maybeDeepLinkIntent.isPresent()) {
                Log.v(TAG, "[onCreate] adding onComplete intent to StartActivity");
                // The Intent array is stored as a Parcelable array under this key.
                intent.putExtra("EXTRA_ON_COMPLETE_INTENT", maybeDeepLinkIntent.getObject());
            }
            startActivity(intent);
        }

        // Finishing in every branch keeps this routing Activity off the back stack.
        finish();
    }

    protected Maybe<Intent[], Void> getDeepLinkIntent(
        DeepLinkFactory deepLinkFactory,
        DeepLinkExtractor deepLinkExtractor,
        Intent intent) {
        Maybe<Uri, Void> maybeDeepLinkUri = deepLinkExtractor.extractUri(getIntent());
        if(maybeDeepLinkUri.isPresent()) {
            Uri uri = maybeDeepLinkUri.getObject();
            Log.v(TAG, "[getDeepLinkIntent] uri = " + uri);
            IntentBuilder intentBuilder = deepLinkFactory.createIntentBuilder(uri);
            // The builder may return several Intents, which startActivities launches as one stack
            // with the last on top.
            return Maybe.object(intentBuilder.buildIntent(this));
        }

        Log.w(TAG, "[getDeepLinkIntent] Failed to extract uri");
        // An extractor that reports a deep link but yields no URI falls back to the normal start
        // path.
        return Maybe.error(null);
    }


}
