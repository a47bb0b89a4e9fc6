/*
 * Supplies the rate prompt's texts, timing and dialog behaviour to the brag code. Strings and the
 * reprompt delay are read from resources on each call, so they follow the current configuration,
 * while the video count and the four dialog flags are fixed in code.
 */
package com.torlator.aweref.brag;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.torlator.aweref.R;

/**
 * BragConfig read from the app's resources. The store Uri opens this package in the device's app
 * store; the web Uri is the app's own web page.
 */
public class DefaultBragConfig implements BragConfig {

    private static final int HOURS_PER_DAY = 24;
    private static final int NUMBER_OF_VIDEOS_TO_WATCH = 3;

    /**
     * The application context is kept so that a long-lived config does not hold on to an activity.
     */
    private final Context mContext;

    public DefaultBragConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public int getHoursBeforeReprompt() {
        // The resource gives days and callers expect hours; for example, 7 days gives 7 * 24 = 168
        // hours, which VideosWatchedBragEventHandler turns into milliseconds after a "not now"
        // answer.
        return getResources().getInteger(R.integer.brag_num_days_before_reprompt) * HOURS_PER_DAY;
    }

    @Override
    public String getPromptTitle() {
        return getResources().getString(R.string.brag_default_title);
    }

    @Override
    public String getPromptMessage() {
        return getResources().getString(R.string.brag_please_rate);
    }

    @Override
    public int getNumberOfVideosToWatch() {
        // VideosWatchedBragEventHandler compares this count against the number of videos finished
        // while signed in.
        return NUMBER_OF_VIDEOS_TO_WATCH;
    }

    @Override
    public String getRateAppButtonText() {
        return getResources().getString(R.string.brag_yes);
    }

    @Override
    public String getNotNowButtonText() {
        return getResources().getString(R.string.brag_not_now);
    }

    @Override
    public String getFeedbackButtonText() {
        return getResources().getString(R.string.brag_feedback_title);
    }

    @Override
    public boolean isPromptDialogBackEnabled() {
        return true;
    }

    @Override
    public boolean isPromptDialogDismissOnOutsideEnabled() {
        return false;
    }

    @Override
    public boolean isFeedbackDialogBackEnabled() {
        return true;
    }

    @Override
    public boolean isFeedbackDialogDismissOnOutsideEnabled() {
        return false;
    }

    @Override
    public String getOsName() {
        return getResources().getString(R.string.brag_operating_system);
    }

    @Override
    public Uri getStoreUri() {
        // The market scheme with this package's name asks the device's store app to open this
        // app's listing.
        return Uri.parse("market://details?id=" + mContext.getPackageName());
    }

    @Override
    public Uri getWebViewUri() {
        return Uri.parse(getResources().getString(R.string.awe_share_url_application));
    }
}
