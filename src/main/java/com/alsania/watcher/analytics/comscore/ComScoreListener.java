/*
 * Forwards app lifecycle and video analytics events to the comScore SDK. The constructor sets up
 * the comScore application tag once. Resume and pause report foreground changes, and a resume by
 * the video player records its class so that the next pause stops content tracking on the
 * streaming tag. Ad start and ad complete events drive the streaming tag's ad playback and set a
 * flag that blocks content starts while an ad runs. Stop clears that flag and the recorded class.
 */
package com.alsania.watcher.analytics.comscore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.video.VideoPlayerActivity;
import com.torlator.log.Logger;
import com.comscore.analytics.comScore;
import com.comscore.streaming.StreamingTag;

import java.util.HashMap;

public class ComScoreListener implements AnalyticsManager.AnalyticsListener {

    private static final Logger LOGGER = new Logger(ComScoreListener.class);

    private final Context mContext;
    private final ComscoreConfiguration mComscoreConfiguration;
    private final StreamingTag mStreamingTag;
    private final ComScoreMetadataBuilder mComScoreMetadataBuilder;
    /**
     * Volatile, so a change made on one thread is seen by reads on another. While it is true,
     * content start and resume events do nothing.
     */
    private volatile boolean mIsAdPlaying = false;
    /**
     * Set when a VideoPlayerActivity or any subclass resumes, because instanceof matches both. It
     * is cleared in stopActivity.
     */
    private Class<? extends Activity> mActivityClass;

    public ComScoreListener(final Context context,
                            final ComscoreConfiguration comscoreConfiguration,
                            final StreamingTag streamingTag,
                            final ComScoreMetadataBuilder comScoreMetadataBuilder) {
        // Only the application context is kept, so the listener never holds an activity.
        mContext = context.getApplicationContext();
        mComscoreConfiguration = comscoreConfiguration;
        mStreamingTag = streamingTag;
        mComScoreMetadataBuilder = comScoreMetadataBuilder;

        initComScoreApplicationTag();
    }

    private void initComScoreApplicationTag() {
        LOGGER.v("[initComScoreApplicationTag]");

        comScore.setAppContext(mContext);
        comScore.setCustomerC2(mComscoreConfiguration.getCustomerC2());
        comScore.setPublisherSecret(mComscoreConfiguration.getPublisherSecret());
        comScore.setAppName(mComscoreConfiguration.getAppName());

        // Auto update is turned on only when the configuration asks for it, and the interval is
        // passed through unchanged.
        if(mComscoreConfiguration.shouldAutoUpdate()) {
            comScore.enableAutoUpdate(mComscoreConfiguration.getAutoUpdateInterval());
        }
    }

    @Override
    public void startActivity(final Activity activity) {
        LOGGER.v("[startActivity]");
    }

    @Override
    public void resumeActivity(final Activity activity) {
        LOGGER.vFormat("[resumeActivity] activity=%s", activity);

        // Foreground is reported on every resume, whatever the activity.
        comScore.onEnterForeground();

        if(activity instanceof VideoPlayerActivity) {
            mActivityClass = activity.getClass();
        }
    }

    @Override
    public void pauseActivity() {
        LOGGER.v("[pauseActivity]");

        // Background is reported on every pause, before the video player check.
        comScore.onExitForeground();

        // Stop content tracking whenever the video player is paused
        if(mActivityClass != null && mActivityClass.equals(VideoPlayerActivity.class)) {
            stopPlayingContent();
        }
    }

    @Override
    public void stopActivity() {
        LOGGER.v("[stopActivity]");

        // As in pauseActivity, the match is on the exact VideoPlayerActivity class. Resetting the
        // ad flag here lets the next playback session start content.
        if(mActivityClass != null && mActivityClass.equals(VideoPlayerActivity.class)) {
            mIsAdPlaying = false;
            mActivityClass = null;
        }
    }

    @Override
    public void destroyActivity() {
        LOGGER.v("[destroyActivity]");
    }

    @Override
    public void onEvent(final String eventType, final Bundle data) {
        LOGGER.v("[onEvent(String,Bundle)] EventType: " + eventType);

        // Start and resume events for episodes and clips all begin content tracking the same way.
        // Any event not listed here is ignored.
        if(Analytics.VOD_EPISODE_START.equals(eventType) ||
                Analytics.VOD_CLIP_START.equals(eventType) ||
                Analytics.VOD_EPISODE_RESUME.equals(eventType) ||
                Analytics.VOD_CLIP_RESUME.equals(eventType)) {
            startPlayingContent(data, false);
        } else if(Analytics.VOD_EPISODE_AD_START.equals(eventType) ||
                Analytics.VOD_CLIP_AD_START.equals(eventType)) {
            startPlayingAd();
        } else if(Analytics.VOD_EPISODE_AD_COMPLETE.equals(eventType) ||
                Analytics.VOD_CLIP_AD_COMPLETE.equals(eventType)) {
            stopPlayingAd();
        }
    }

    private void startPlayingAd() {
        LOGGER.v("[startPlayingAd]");

        // The flag is raised first. Until stopPlayingAd clears it, startPlayingContent does
        // nothing.
        mIsAdPlaying = true;
        comScore.onUxActive();
        mStreamingTag.playAdvertisement();
    }

    private void stopPlayingAd() {
        LOGGER.v("[stopPlayingAd]");

        mIsAdPlaying = false;
        comScore.onUxInactive();
        // Content tracking is not restarted here. It resumes only when a later content start or
        // resume event arrives.
        mStreamingTag.stop();
    }

    private void startPlayingContent(final Bundle data, final boolean resume) {
        LOGGER.vFormat("[startPlayingContent] data=%s, resume=%s", data, resume);

        // Null data is skipped because the metadata builder reads keys from the Bundle.
        if(!mIsAdPlaying && data != null) {
            comScore.onUxActive();
            final HashMap<String, String> metadata = mComScoreMetadataBuilder.build(data);
            mStreamingTag.playContentPart(metadata);
        }
    }

    private void stopPlayingContent() {
        LOGGER.v("[stopPlayingContent]");

        comScore.onUxInactive();
        mStreamingTag.stop();
    }
}
