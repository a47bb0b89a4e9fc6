/*
 * Turns deep-link URIs into IntentBuilders. The constructor registers four path patterns, each
 * tied to an integer code. createIntentBuilder receives a code and the target URI and chooses a
 * builder for the home, show list, show detail or video target. One DeepLinkIntentBuilderHelper is
 * shared by every builder, so changing its URI parsing changes all of them.
 */
package com.torlator.aweref.deeplink;

import android.net.Uri;

import com.torlator.awe.deeplink.IntentBuilder;
import com.torlator.awe.deeplink.urimatcher.UriMatcherDeepLinkFactory;
import com.torlator.awe.deeplink.urimatcher.UriMatcherEntry;
import com.torlator.aweref.deeplink.intentbuilder.DefaultContainerIntentBuilder;
import com.torlator.aweref.deeplink.intentbuilder.DefaultContainerListIntentBuilder;
import com.torlator.aweref.deeplink.intentbuilder.DefaultHomeIntentBuilder;
import com.torlator.aweref.deeplink.intentbuilder.DefaultVideoPlayerIntentBuilder;
import com.torlator.tools.Log;

import java.util.HashSet;

/**
 * Default deeplink factory, provides URI specifications for home/index page,
 * container list, container details, and video playback.
 */
public class DefaultDeepLinkFactory extends UriMatcherDeepLinkFactory {
    /**
     * These codes tie the registered patterns to the switch in createIntentBuilder, so a new
     * pattern needs both an entry in the constructor and a case there.
     */
    public static final int CODE_HOME = 0;
    public static final int CODE_SHOWS = 1;
    public static final int CODE_SHOW = 2;
    public static final int CODE_VIDEO = 3;
    public static final int CODE_USER = 99;

    private static final String TAG = DefaultDeepLinkFactory.class.getSimpleName();
    private DeepLinkIntentBuilderHelper mDeepLinkIntentBuilderHelper;

    public DefaultDeepLinkFactory(DeepLinkIntentBuilderHelper deepLinkIntentBuilderHelper) {
        // The factory starts with an empty entry set; the four patterns are added below.
        super(new HashSet<UriMatcherEntry>());

        mDeepLinkIntentBuilderHelper = deepLinkIntentBuilderHelper;

        addUriMatcherEntry(new UriMatcherEntry("", "home", CODE_HOME));
        addUriMatcherEntry(new UriMatcherEntry("", "shows", CODE_SHOWS));
        addUriMatcherEntry(new UriMatcherEntry("", "shows/*", CODE_SHOW));
        addUriMatcherEntry(new UriMatcherEntry("", "video/*", CODE_VIDEO));
    }

    /**
     * Lets a subclass that overrides createIntentBuilder build its own IntentBuilders with the
     * same helper.
     */
    protected DeepLinkIntentBuilderHelper getDeepLinkIntentBuilderHelper() {
        return mDeepLinkIntentBuilderHelper;
    }

    @Override
    public IntentBuilder createIntentBuilder(int code, Uri targetUri) {
        Log.v(TAG, "[createIntentBuilder] code=" + code + ", targetUri=" + targetUri);
        IntentBuilder intentBuilder;
        switch (code) {
            case CODE_SHOWS:
                intentBuilder = new DefaultContainerListIntentBuilder(targetUri,
                        mDeepLinkIntentBuilderHelper);
                break;
            case CODE_SHOW:
                intentBuilder = new DefaultContainerIntentBuilder(targetUri,
                        mDeepLinkIntentBuilderHelper);
                break;
            case CODE_VIDEO:
                intentBuilder = new DefaultVideoPlayerIntentBuilder(targetUri,
                        mDeepLinkIntentBuilderHelper);
                break;
            case CODE_HOME:
            // CODE_HOME and any code not handled above fall back to the home builder, so an
            // unrecognised code still yields a home intent.
            default:
                intentBuilder = new DefaultHomeIntentBuilder(targetUri,
                        mDeepLinkIntentBuilderHelper);
        }
        return intentBuilder;
    }
}
