package com.torlator.aweref.brag;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlator.aweref.brag.event.BragEvent;
import com.torlator.aweref.brag.event.ResultEvent;
import com.torlator.aweref.brag.event.VideoPlayerFinishedEvent;

import java.util.concurrent.TimeUnit;

/**
 * Criteria for the rate prompt: the user has finished the configured number of videos while signed
 * in, has not rated the app or sent feedback yet, and, after answering "not now", the configured
 * hours have passed. The counts are kept in SharedPreferences across launches.
 */
public class VideosWatchedBragEventHandler implements BragEventHandler {

    private static final String PREFERENCES_NAME = "aweref_brag";
    private static final String KEY_VIDEOS_WATCHED = "videos_watched";
    private static final String KEY_NOT_NOW_AT = "not_now_at";
    private static final String KEY_DONE = "done";

    private final SharedPreferences mPreferences;
    private final BragConfig mBragConfig;

    public VideosWatchedBragEventHandler(Context context, BragConfig bragConfig) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mBragConfig = bragConfig;
    }

    @Override
    public boolean canHandle(BragEvent event) {
        return event instanceof VideoPlayerFinishedEvent || event instanceof ResultEvent;
    }

    @Override
    public boolean isAllCriteriaMet() {
        if (mPreferences.getBoolean(KEY_DONE, false)) {
            return false;
        }
        long repromptAt = mPreferences.getLong(KEY_NOT_NOW_AT, 0)
                + TimeUnit.HOURS.toMillis(mBragConfig.getHoursBeforeReprompt());
        return mPreferences.getInt(KEY_VIDEOS_WATCHED, 0) >= mBragConfig.getNumberOfVideosToWatch()
                && System.currentTimeMillis() >= repromptAt;
    }

    @Override
    public void onEvent(BragEvent event) {
        if (event instanceof VideoPlayerFinishedEvent) {
            if (((VideoPlayerFinishedEvent) event).isAuthenticated()) {
                int watched = mPreferences.getInt(KEY_VIDEOS_WATCHED, 0);
                mPreferences.edit().putInt(KEY_VIDEOS_WATCHED, watched + 1).apply();
            }
        } else if (event instanceof ResultEvent) {
            if (((ResultEvent) event).getSelection() == ResultEvent.SELECTION.NOT_NOW) {
                // counting starts again, and no prompt comes before the reprompt time
                mPreferences.edit()
                        .putInt(KEY_VIDEOS_WATCHED, 0)
                        .putLong(KEY_NOT_NOW_AT, System.currentTimeMillis())
                        .apply();
            } else {
                mPreferences.edit().putBoolean(KEY_DONE, true).apply();
            }
        }
    }
}
