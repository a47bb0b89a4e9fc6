package com.torlator.awe.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlator.awe.AweApplication;
import com.torlator.awe.R;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Analytics {

    private static final Logger LOGGER = new Logger(Analytics.class);

    /**
     * Joins two tag parts with a dot, e.g. createTag("UI", "watchlist") gives "UI.watchlist".
     * Nested calls build deeper tags, so UI_WATCHLIST_ADD_SEASON_PASS is
     * "UI.watchlist.add.season_pass".
     */
    private static final String createTag(String root, String tag) {
        return String.format("%s.%s", root, tag);
    }

    /**
     * This is a percentage of the whole video, e.g. 98 or more on a 100 minute video means 98
     * minutes or more.
     */
    public final static int EPISODE_COMPLETE_PERCENTAGE = 98; // 98 percent or more completed is counted as completed.

    public static final String APP_LAUNCH = "app.launch";
    public static final String APP_EXIT = "app.exit";
    public static final String UI = "UI";
    /**
     * Each tag constant is built from constants declared above it, so it must stay below its
     * parent. Java rejects a forward reference by simple name in a static initializer.
     */
    public static final String UI_WATCHLIST = createTag(UI, "watchlist");
    public static final String UI_WATCHLIST_ADD = createTag(UI_WATCHLIST, "add");
    public static final String UI_WATCHLIST_REMOVE = createTag(UI_WATCHLIST, "remove");
    public static final String UI_WATCHLIST_ADD_SEASON_PASS = createTag(UI_WATCHLIST_ADD, "season_pass");
    public static final String UI_WATCHLIST_REMOVE_SEASON_PASS = createTag(UI_WATCHLIST_REMOVE, "season_pass");
    public static final String UI_WATCHLIST_ADD_SERIES = createTag(UI_WATCHLIST_ADD, "series");
    public static final String UI_WATCHLIST_REMOVE_SERIES = createTag(UI_WATCHLIST_REMOVE, "series");
    public static final String UI_WATCHLIST_ADD_EPISODE = createTag(UI_WATCHLIST_ADD, "episode");
    public static final String UI_WATCHLIST_REMOVE_EPISODE = createTag(UI_WATCHLIST_REMOVE, "episode");
    public static final String UI_WATCHLIST_ADD_MOVIE = createTag(UI_WATCHLIST_ADD, "movie");
    public static final String UI_WATCHLIST_REMOVE_MOVIE = createTag(UI_WATCHLIST_REMOVE, "movie");
    public static final String UI_WATCHLIST_ADD_CLIP = createTag(UI_WATCHLIST_ADD, "clip");
    public static final String UI_WATCHLIST_REMOVE_CLIP = createTag(UI_WATCHLIST_REMOVE, "clip");
    public static final String UI_REMINDER_SET = createTag(UI, "reminder_set");

    public static final String VOD = "VOD";
    public static final String VOD_MOVIE = createTag(VOD, "movie");
    /**
     * This is built from VOD, not VOD_MOVIE, so its value is "VOD.initialize".
     * VOD_EPISODE_INITIALIZE and VOD_CLIP_INITIALIZE hold the same string, and a receiver cannot
     * tell the three apart.
     */
    public static final String VOD_MOVIE_INITIALIZE = createTag(VOD, "initialize");
    /**
     * Built from VOD, so the value is "VOD.open", not "VOD.movie.open" like the episode and clip
     * forms.
     */
    public static final String VOD_MOVIE_OPEN = createTag(VOD, "open");
    public static final String VOD_MOVIE_START = createTag(VOD_MOVIE, "start");
    public static final String VOD_MOVIE_COMPLETE = createTag(VOD_MOVIE, "complete");
    public static final String VOD_MOVIE_SCRUB = createTag(VOD_MOVIE, "scrub");
    public static final String VOD_MOVIE_PAUSE = createTag(VOD_MOVIE, "pause");
    public static final String VOD_MOVIE_RESUME = createTag(VOD_MOVIE, "resume");
    public static final String VOD_MOVIE_SEGMENT = createTag(VOD_MOVIE, "segment");
    public static final String VOD_MOVIE_SEGMENT_START = createTag(VOD_MOVIE_SEGMENT,  "start");
    public static final String VOD_MOVIE_SEGMENT_COMPLETE = createTag(VOD_MOVIE_SEGMENT,  "complete");
    public static final String VOD_MOVIE_AD = createTag(VOD_MOVIE, "ad");
    public static final String VOD_MOVIE_AD_START = createTag(VOD_MOVIE_AD,"start");
    public static final String VOD_MOVIE_AD_COMPLETE = createTag(VOD_MOVIE_AD,"complete");
    public static final String VOD_MOVIE_AD_DISPLAY = createTag(VOD_MOVIE_AD,"display");
    public static final String VOD_EPISODE = createTag(VOD, "episode");
    public static final String VOD_EPISODE_INITIALIZE = createTag(VOD, "initialize");
    public static final String VOD_EPISODE_OPEN = createTag(VOD_EPISODE, "open");
    public static final String VOD_EPISODE_START = createTag(VOD_EPISODE, "start");
    public static final String VOD_EPISODE_COMPLETE = createTag(VOD_EPISODE, "complete");
    public static final String VOD_EPISODE_PROGRESS = createTag(VOD_EPISODE, "progress");
    public static final String VOD_EPISODE_SCRUB = createTag(VOD_EPISODE, "scrub");
    public static final String VOD_EPISODE_PAUSE = createTag(VOD_EPISODE, "pause");
    public static final String VOD_EPISODE_RESUME = createTag(VOD_EPISODE, "resume");
    public static final String VOD_EPISODE_SEGMENT = createTag(VOD_EPISODE, "segment");
    public static final String VOD_EPISODE_SEGMENT_START = createTag(VOD_EPISODE_SEGMENT, "start");
    public static final String VOD_EPISODE_SEGMENT_COMPLETE = createTag(VOD_EPISODE_SEGMENT, "complete");
    public static final String VOD_EPISODE_AD = createTag(VOD_EPISODE, "ad");
    public static final String VOD_EPISODE_AD_START = createTag(VOD_EPISODE_AD, "start");
    public static final String VOD_EPISODE_AD_COMPLETE = createTag(VOD_EPISODE_AD, "complete");
    public static final String VOD_EPISODE_AD_CLICK = createTag(VOD_EPISODE_AD, "click");
    public static final String VOD_EPISODE_ADSET = createTag(VOD_EPISODE, "adset");
    public static final String VOD_EPISODE_ADSET_START = createTag(VOD_EPISODE_ADSET, "start");
    public static final String VOD_EPISODE_ADSET_COMPLETE = createTag(VOD_EPISODE_ADSET, "complete");
    public static final String VOD_CLIP = createTag(VOD, "clip");
    public static final String VOD_CLIP_INITIALIZE = createTag(VOD, "initialize");
    public static final String VOD_CLIP_OPEN = createTag(VOD_CLIP, "open");
    public static final String VOD_CLIP_START = createTag(VOD_CLIP, "start");
    public static final String VOD_CLIP_COMPLETE = createTag(VOD_CLIP, "complete");
    public static final String VOD_CLIP_PROGRESS = createTag(VOD_CLIP, "progress");
    public static final String VOD_CLIP_SCRUB = createTag(VOD_CLIP, "scrub");
    public static final String VOD_CLIP_PAUSE = createTag(VOD_CLIP, "pause");
    public static final String VOD_CLIP_RESUME = createTag(VOD_CLIP, "resume");
    public static final String VOD_CLIP_AD = createTag(VOD_CLIP, "ad");
    public static final String VOD_CLIP_AD_START = createTag(VOD_CLIP_AD, "start");
    public static final String VOD_CLIP_AD_COMPLETE = createTag(VOD_CLIP_AD, "complete");
    public static final String VOD_CLIP_AD_CLICK = createTag(VOD_CLIP_AD, "click");
    public static final String VOD_CLIP_ADSET = createTag(VOD_CLIP, "adset");
    public static final String VOD_CLIP_ADSET_START = createTag(VOD_CLIP_ADSET, "start");
    public static final String VOD_CLIP_ADSET_COMPLETE = createTag(VOD_CLIP_ADSET, "complete");

    /**
     * The dot inside "ad.click" gives "VOD.ad.click", which looks the same as a three-level tag.
     */
    public static final String VOD_AD_CLICK = createTag(VOD, "ad.click");
    public static final String VOD_AD_FOLLOW = createTag(VOD, "ad.follow");

    public static final String BANNER_AD = "BannerAd";
    public static final String BANNER_AD_DISPLAY = createTag(BANNER_AD, "display");
    public static final String BANNER_AD_FOLLOW = createTag(BANNER_AD, "follow");

    public static final String PASS = "Pass";
    public static final String PASS_PAGE = createTag(PASS, "page");
    public static final String PASS_PAGE_LANDING = createTag(PASS_PAGE, "landing");
    public static final String PASS_PAGE_SELECTOR = createTag(PASS_PAGE, "selector");
    public static final String PASS_PAGE_SELECTOR_FULL = createTag(PASS_PAGE, "selectorFull");
    public static final String PASS_PAGE_SIGN_IN = createTag(PASS_PAGE, "signin");
    public static final String PASS_AUTHENTICATE = createTag(PASS, "authenticate");
    public static final String PASS_AUTHENTICATE_SELECTED = createTag(PASS_AUTHENTICATE, "selected");
    public static final String PASS_AUTHENTICATE_SUCCESS = createTag(PASS_AUTHENTICATE, "success");
    public static final String PASS_AUTHENTICATE_FAIL = createTag(PASS_AUTHENTICATE, "fail");
    public static final String PASS_LOGOUT = createTag(PASS, "logout");
    public static final String PASS_AUTHORIZE = createTag(PASS, "authorize");
    public static final String PASS_AUTHORIZE_SUCCESS = createTag(PASS_AUTHORIZE, "success");
    public static final String PASS_AUTHORIZE_FAIL = createTag(PASS_AUTHORIZE, "fail");

    /**
     * The root holds a space, so LAUNCH_EVENT is "App Launch.event".
     */
    public static final String LAUNCH = "App Launch";
    public static final String LAUNCH_EVENT = createTag(LAUNCH, "event");
    public static final String SPLASH = "Splash";
    public static final String SPLASH_PAGE = createTag(SPLASH, "page");
    public static final String SHOWS = "Shows";
    public static final String SHOWS_PAGE = createTag(SHOWS, "page");
    public static final String MOVIES = "Movies";
    public static final String MOVIES_PAGE = createTag(MOVIES, "page");
    public static final String WATCHLIST = "WatchList";
    public static final String WATCHLIST_PAGE = createTag(WATCHLIST, "page");
    public static final String PLAYER = "Player";
    public static final String PLAYER_PAGE = createTag(PLAYER, "page");
    public static final String SHOW_DETAILS = "ShowDetails";
    public static final String SHOW_DETAILS_PAGE = createTag(SHOW_DETAILS, "page");
    public static final String VIDEO_DETAILS = "VideoDetails";
    public static final String VIDEO_DETAILS_PAGE = createTag(VIDEO_DETAILS, "page");
    public static final String FEATURED = "Featured";
    public static final String FEATURED_PAGE = createTag(FEATURED, "page");
    public static final String MORE = "More";
    public static final String MORE_PAGE = createTag(MORE, "page");
    public static final String MORE_PAGE_FEEDBACK = createTag(MORE_PAGE, "feedback");
    public static final String MORE_PAGE_FAQ = createTag(MORE_PAGE, "faq");
    public static final String MORE_PAGE_PRIVACY_POLICY = createTag(MORE_PAGE, "privacy.policy");
    public static final String MORE_PAGE_TERMS = createTag(MORE_PAGE, "terms");
    public static final String MORE_PAGE_ABOUT_BRAND = createTag(MORE_PAGE, "about.brand");
    public static final String MORE_PAGE_ABOUT_BR = createTag(MORE_PAGE, "about.br");
    public static final String SEARCH = "Search";
    public static final String SEARCH_PAGE = createTag(SEARCH, "page");
    public final static String SCHEDULE = "Schedule";
    public static final String SCHEDULE_PAGE = createTag(SCHEDULE, "page");
    public static final String SHARE = "Share";

    // Various Section names to track sections of the app.
    public static final String SECTION_UNKNOWN      = "UNKNOWN";
    public static final String SECTION_DEEP_LINK    = "DEEP_LINK";
    public static final String SECTION_SCHEDULE     = "SCHEDULE";
    public static final String SECTION_MOVIES       = "MOVIES";
    public static final String SECTION_PLAYER       = "PLAYER";
    public static final String SECTION_FEATURED       = "FEATURED";
    /**
     * The value is "SETTINGS", not "MORE". Receivers see "SETTINGS" for this section.
     */
    public static final String SECTION_MORE = "SETTINGS";
    public static final String SECTION_SHOWS = "SHOWS";
    public static final String SECTION_WATCHLIST = "WATCHLIST";
    public static final String SECTION_ADOBE_PASS = "ADOBE PASS";
    public static final String SECTION_SPLASH = "SPLASH";
    public static final String SECTION_SEARCH = "SEARCH";

    public final static String TYPE_EPISODE = "VOD Episode";
    public final static String TYPE_MOVIE = "VOD Movie";
    public final static String TYPE_SHOW = "VOD Show";
    public final static String TYPE_CLIP = "VOD Clip";

    public final static String SCREEN_NORMAL = "Normal";
    public final static String SCREEN_FULL = "Full";

    public final static String VAR_DAY = "AWEAnalyticsDay";
    public final static String VAR_DATE = "AWEAnalyticsDate";
    public final static String VAR_HOUR = "AWEAnalyticsHour";
    public final static String VAR_MINUTE = "AWEAnalyticsMinute";
    public final static String VAR_VIDEO_DAY_PART = "AWEAnalyticsVideoDayPart";
    public final static String VAR_VIDEO_PLAYER = "AWEAnalyticsVideoPlayer";
    public final static String VAR_VIDEO_PLAYER_TYPE = "AWEAnalyticsVideoPlayerType";
    public final static String VAR_VIDEO_MVPD = "AWEAnalyticsVideoMVPD";
    public final static String VAR_VIDEO_BITRATE = "AWEAnalyticsVideoBitrate";
    public final static String VAR_VIDEO_CONTENT = "AWEAnalyticsVideoContent";
    public final static String VAR_VIDEO_VOD = "AWEAnalyticsVideoVOD";
    public final static String VAR_VIDEO_VOD_START = "AWEAnalyticsVideoVODStart";
    public final static String VAR_VIDEO_VOD_SCRUB = "AWEAnalyticsVideoVODScrub";
    public final static String VAR_VIDEO_SEGMENT = "AWEAnalyticsVideoSegment";
    public final static String VAR_VIDEO_VOD_END = "AWEAnalyticsVideoVODEnd";
    public final static String VAR_VIDEO_VOD_AD = "AWEAnalyticsVideoVODDd";
    public final static String VAR_VIDEO_VOD_SEG_START = "AWEAnalyticsVideoVODSegStart";
    public final static String VAR_VIDEO_VOD_SEG_END = "AWEAnalyticsVideoVODSegend";
    public final static String VAR_VIDEO_VOD_CLIP_SCRUB = "AWEAnalyticsVideoVODClipScrub";
    public final static String VAR_VIDEO_VOD_CLIP_AD = "AWEAnalyticsVideoVODClipad";
    public final static String VAR_VIDEO_VOD_AD_START = "AWEAnalyticsVideoVODAdStart";
    public final static String VAR_VIDEO_VOD_PAUSE = "AWEAnalyticsVideoVODPause";
    public final static String VAR_VIDEO_VOD_AD_END = "AWEAnalyticsVideoVODAdEnd";
    public final static String VAR_VIDEO_VOD_DISPLAY_AD = "AWEAnalyticsVideoVODDisplayad";
    public final static String VAR_VIDEO_VOD_CLIP_AD_START = "AWEAnalyticsVideoVODClipAdStart";
    public final static String VAR_VIDEO_VOD_CLIP_AD_END = "AWEAnalyticsVideoVODClipAdEnd";
    /**
     * These four values are the constant names themselves and have no "AWEAnalytics" prefix,
     * unlike the other keys.
     */
    public final static String VAR_VIDEO_AD_ID = "VAR_VIDEO_AD_ID";
    public final static String VAR_VIDEO_AD_CUSTOM_ID = "VAR_VIDEO_AD_CUSTOM_ID";
    public final static String VAR_VIDEO_ADSET_ID = "VAR_VIDEO_ADSET_ID";
    public final static String VAR_VIDEO_ADSET_CUSTOM_ID = "VAR_VIDEO_ADSET_CUSTOM_ID";
    public final static String VAR_VIDEO_VOD_CLIP_DISPLAY_AD = "AWEAnalyticsVideoVODClipDisplayAd";
    public final static String VAR_VIDEO_VOD_CLIP = "AWEAnalyticsVideoVODClip";
    public final static String VAR_VIDEO_VOD_CLIP_START = "AWEAnalyticsVideoVODClipStart";
    public final static String VAR_VIDEO_VOD_CLIP_END = "AWEAnalyticsVideoVODClipEnd";
    public final static String VAR_VIDEO_VOD_CLIP_PAUSE = "AWEAnalyticsVideoVODClipAdPause";
    public final static String VAR_APP = "AWEAnalyticsApp";
    public final static String VAR_PLATFORM = "AWEAnalyticsPlatform";
    public final static String VAR_VIDEO_TITLE = "AWEAnalyticsVideoTitle";
    public final static String VAR_VIDEO_ID = "AWEAnalyticsVideoId";
    public final static String VAR_VIDEO_PROGRESS_MS = "AWEAnalyticsVideoProgress";
    public final static String VAR_VIDEO_DURATION = "AWEAnalyticsVideoDuration";
    public final static String VAR_VIDEO_STATUS = "AWEAnalyticsVideoStatus";
    public final static String VAR_PASS_NETWORK = "AWEAnalyticsAuthenticationNetwork";
    public final static String VAR_PASS_GUID = "AWEAnalyticsAuthenticationGUID";
    public final static String VAR_PASS_AUTHEN = "AWEAnalyticsAuthenticationAuthen";
    public final static String VAR_PASS_AUTHEN_SUCCESS = "AWEAnalyticsAuthenticationAuthenSuccess";
    public final static String VAR_PASS_AUTHEN_FAIL = "AWEAnalyticsAuthenticationAuthenFail";
    public final static String VAR_PASS_LANDING = "AWEAnalyticsAuthenticationLanding";
    public final static String VAR_PASS_MVPD_SELECTOR = "AWEAnalyticsAuthenticationMVPDSelector";
    public final static String VAR_PASS_MVPD_SELECTOR_FULL = "AWEAnalyticsAuthenticationMVPDSelectorFull";
    public final static String VAR_PASS_SIGN_IN = "AWEAnalyticsAuthenticationSignIn";
    public final static String VAR_PASS_SELECTED = "AWEAnalyticsAuthenticationSelected";
    public final static String VAR_PASS_AUTHORIZE = "AWEAnalyticsAuthenticationAuthorize";
    public final static String VAR_PASS_AUTHORIZE_FAIL = "AWEAnalyticsAuthenticationauthorizeFail";
    public final static String VAR_PASS_AUTHORIZE_SUCCESS = "AWEAnalyticsAuthenticationAuthorizeSuccess";
    public final static String VAR_PASS_MVPD = "AWEAnalyticsAuthenticationMVPD";
    public final static String VAR_REQUIRES_AUTH = "AWEAnalyticsRequiresAuth";
    public final static String VAR_ASSET_ID = "AWEAnalyticsAssetId";
    public final static String VAR_TITLE = "AWEAnalyticsTitle";
    public final static String VAR_TYPE = "AWEAnalyticsAssetType";
    public final static String VAR_REFERRAL = "AWEAnalyticsReferral";
    public final static String VAR_SOCIAL = "AWEAnalyticsSocial";
    public final static String VAR_NETWORK = "AWEAnalyticsNetwork";
    public final static String VAR_DOMAIN = "AWEAnalyticsDomain";
    public final static String VAR_CONTENT_HUB = "AWEAnalyticsContentHub";
    public final static String VAR_QUERY = "AWEAnalyticsSearchQuery";
    public static final String VAR_VIDEO_PROGRAM = "AWEAnalyticsProgram";
    public static final String VAR_VIDEO_PROGRAM_ID = "AWEAnalyticsProgramID";
    public static final String VAR_VIDEO_SCREEN = "AWEAnalyticsVideoScreen";



    /**
     * Lets an event source supply the video and the auth provider it was played with.
     */
    public static interface VideoEvent {
        Video getVideoAsset();
        AuthProvider getAuthProvider();
    }

    /**
     * All timer state is static, so there is one video, one segment and one ad timer for the whole
     * process. Starting any timer overwrites the previous run.
     */
    private static boolean mIsVideoTimerPaused; // If the video timer is paused or not.
    private static boolean mIsSegmentTimerPaused; // If the segment timer is paused or not.
    private static boolean mIsAdTimerPaused; // If the ad timer is paused or not.
    private static long mVideoTimerStartTime; // Time the video timer started. This is incremented with pause times so the effect of the pause reading is negated.
    private static long mSegmentTimerStartTime; // Time the segment timer started. This is incremented with pause times so the effect of the pause reading is negated.
    private static long mAdTimerStartTime; // Time the ad timer started. This is incremented with pause times so the effect of the pause reading is negated.
    private static long mVideoPauseTime; // Time video timer paused.
    private static long mSegmentPauseTime; // Time segment timer paused.
    private static long mAdPauseTime; // Time ad pause time started.
    /**
     * Stays 0 until setSeekFrom is called, and keeps the last value after that.
     */
    private static int mSeekFrom = 0;

    /**
     * Set the page level VARs to devices sense of the time for analytics
     * @param data
     */
    public static void setPageLevelVars(Bundle data) {
        //** Set the page level VARS first
        setCurrentTimeVars(data);
    }

    /**
     * Sets the date values in a bundle.
     * @param data The bundle to add the date values to.
     */
    public static void setCurrentTimeVars(Bundle data) {
        // Send off the current year and date to analytics.
        Date date = new Date(System.currentTimeMillis()); // Take in the current
        // date.
        // Send off the day vars
        SimpleDateFormat sdf = new SimpleDateFormat(AweApplication.getInstance().getString(R.string.analytics_day_format), Locale.US);
        // One Date instance is formatted four times, so day, date, hour and minute all come from
        // the same instant and cannot straddle a rollover. Locale.US fixes the names and digits
        // whatever the device locale is. With that locale, applyLocalizedPattern reads the same
        // letters as applyPattern.
        data.putString(VAR_DAY, sdf.format(date));
        sdf.applyLocalizedPattern(AweApplication.getInstance().getString(R.string.analytics_date_format));
        data.putString(VAR_DATE, sdf.format(date));
        sdf.applyLocalizedPattern(AweApplication.getInstance().getString(R.string.analytics_hour_format));
        data.putString(VAR_HOUR, sdf.format(date));
        sdf.applyLocalizedPattern(AweApplication.getInstance().getString(R.string.analytics_minute_format));
        data.putString(VAR_MINUTE, sdf.format(date));
    }

    /**
     * Sets the show and episode based variables.
     * @param data The bundle to add the values to.
     * @param video The video you want to set the values for.
     * @param authProviderName The auth provider used to play the video.
     */
    public static void setVideoVars(Bundle data, Video video, String authProviderName) {
        // If either is null, nothing is added and the bundle is left as it was. Callers still post
        // it, so the event goes out without video vars.
        if(data != null && video != null) {
            // Send off the episode variables
            data.putString(VAR_VIDEO_PROGRAM, video.getParentInfo().getParentTitle());
            data.putString(VAR_VIDEO_PROGRAM_ID, video.getParentInfo().getParentId());
            data.putString(VAR_VIDEO_TITLE, video.getGeneralInfo().getTitle());
            // Keys with no known value are still put as empty strings, so the key is always
            // present when video vars are set.
            data.putString(VAR_VIDEO_DAY_PART, ""); // no way to know this
            data.putString(VAR_VIDEO_PLAYER, "Mobile App Android");
            data.putString(VAR_VIDEO_PLAYER_TYPE, "Distributed");
            data.putString(VAR_VIDEO_ID, video.getAssetId());
            data.putString(VAR_VIDEO_BITRATE, ""); // we don't have video bitrate
            data.putString(VAR_VIDEO_MVPD , authProviderName); // the auth provider passed in
            // A video that requires auth is reported as "Restricted". Any other video is
            // "Unrestricted".
            data.putString(VAR_VIDEO_STATUS , video.getAuthInfo().requiresAuth() ? "Restricted" : "Unrestricted");
            // This is the only int value among the video vars. A receiver must read it with
            // getInt, not getString.
            data.putInt(VAR_VIDEO_DURATION , video.getTotalDuration());
        } else {
            LOGGER.d("Analytics.setVideoVars.  Don't have all the parts to set the video vars.");
        }
    }

    /**
     * Used to keep track of the seek from position for use in other events.
     * @param from The time seeking from in millis.
     */
    public static void setSeekFrom(int from){
        // Only stores the value. Nothing in this class resets it, so it outlasts the seek that set
        // it.
        mSeekFrom = from;
    }

    /**
     * Gets the last seek from time in milli secs.
     * @return Gets the last seek from time in milli secs.
     */
    public static int getSeekFrom(){
        return mSeekFrom;
    }

    /**
     * Starts the video timer. This is used to keep track of various amounts of time for analytics.
     */
    public static void startVideoTimer() {
        // Does not start or reset the segment timer. That timer has to be started separately.
        LOGGER.d("Timer started.");
        mVideoTimerStartTime = System.currentTimeMillis();
        // Clears the paused flag, so a start during a pause drops that pause instead of adding it
        // later.
        mIsVideoTimerPaused = false;
    }

    /**
     * Gets the time the timer was at when you are reading it in seconds. The start time is saved by startVideoTimer.
     * @return The time the timer was at when you are reading it.
     */
    public static String readVideoTimer() {
        // Convert from milliseconds to seconds.
        return Integer.toString((int)(((mIsVideoTimerPaused ? mVideoPauseTime : System.currentTimeMillis()) - mVideoTimerStartTime) / 1000));
    }

    /**
     * Pauses the timer in the counting state. Pauses the segment timer as well.
     */
    public static void pauseVideoTimer() {
        // The guard keeps a second pause from moving the pause time forward, which would shorten
        // the time subtracted on resume.
        if(!mIsVideoTimerPaused) {
            LOGGER.d("Timer paused.");
            mVideoPauseTime = System.currentTimeMillis();
            mIsVideoTimerPaused = true;
            // Pausing the video also pauses the segment timer. The ad timer is independent and is
            // never paused here.
            pauseSegmentTimer();
        }
    }

    /**
     * Resumes a paused timer. Resumes the segment timer as well.
     */
    public static void resumeVideoTimer() {
        // Does nothing unless a pause is pending, so an extra resume cannot shift the start time.
        if(mIsVideoTimerPaused) {
            LOGGER.d("Time resumed.");
            // Moving the start time forward by the paused span removes the pause from later reads.
            // For example, start at 10,000 ms, pause at 15,000 and resume at 20,000: the start
            // becomes 15,000, and a read at 25,000 gives "10", not "15".
            mVideoTimerStartTime += (System.currentTimeMillis() - mVideoPauseTime); // The time we had paused plus the last time recorded
            mIsVideoTimerPaused = false;
            // Keeps the segment timer in step with the video timer after a combined pause.
            resumeSegmentTimer();
        }
    }

    /**
     * Starts the segment timer. This is used to keep track of various amounts of time for analytics.
     */
    public static void startSegmentTimer() {
        LOGGER.d("Segment Timer started.");
        // Elapsed time is whole seconds cut down by integer division, e.g. 2,999 ms reads as "2".
        mSegmentTimerStartTime = System.currentTimeMillis();
        mIsSegmentTimerPaused = false;
    }

    /**
     * Gets the time the timer was at when you are reading it in seconds. The start time is saved by startSegmentTimer.
     * @return The time the timer was at when you are reading it.
     */
    public static String readSegmentTimer() {
        // Convert from milliseconds to seconds.
        return Integer.toString((int)(((mIsSegmentTimerPaused ? mSegmentPauseTime : System.currentTimeMillis()) - mSegmentTimerStartTime) / 1000));
    }

    /**
     * Pauses the segment timer in the counting state.
     */
    public static void pauseSegmentTimer() {
        // The same guard as the video timer, so a segment pause that follows a video pause keeps
        // the earliest pause time.
        if(!mIsSegmentTimerPaused) {
            LOGGER.d("Segment Timer paused.");
            mSegmentPauseTime = System.currentTimeMillis();
            mIsSegmentTimerPaused = true;
        }
    }

    /**
     * Resumes a paused segment timer.
     */
    public static void resumeSegmentTimer() {
        if(mIsSegmentTimerPaused) {
            LOGGER.d("Segment Timer resumed.");
            // Uses the same shift as the video timer: start plus paused span.
            mSegmentTimerStartTime += (System.currentTimeMillis() - mSegmentPauseTime); // The time we had paused plus the last time recorded
            mIsSegmentTimerPaused = false;
        }
    }

    // Ad timer methods.

    /**
     * Starts the ad timer. This is used to keep track of various amounts of time for analytics.
     */
    public static void startAdTimer() {
        LOGGER.d("Ad Timer Started.");
        // Independent of the video and segment timers. Pausing the video does not stop it.
        mAdTimerStartTime = System.currentTimeMillis();
        mIsAdTimerPaused = false;
    }

    /**
     * Gets the time the ad timer was at when you are reading it in seconds. The start time is saved by startAdTimer.
     * @return The time the timer was at when you are reading it.
     */
    public static String readAdTimer() {
        // Convert from milliseconds to seconds.
        return Integer.toString((int)(((mIsAdTimerPaused ? mAdPauseTime : System.currentTimeMillis()) - mAdTimerStartTime) / 1000));
    }

    /**
     * Pauses the timer in the counting state.
     */
    public static void pauseAdTimer() {
        // Repeated pauses keep the first pause time.
        if(!mIsAdTimerPaused) {
            LOGGER.d("Ad Timer paused.");
            mAdPauseTime = System.currentTimeMillis();
            mIsAdTimerPaused = true;
        }
    }

    /**
     * Resumes a paused ad timer.
     */
    public static void resumeAdTimer() {
        if(mIsAdTimerPaused) {
            LOGGER.d("Ad Timer resumed.");
            // Uses the same shift as the other timers. For example, paused for 3,000 ms, the start
            // moves 3,000 ms later.
            mAdTimerStartTime += (System.currentTimeMillis() - mAdPauseTime); // The time we had paused plus the last time recorded
            mIsAdTimerPaused = false;
        }
    }

    /**
     * Stays null until initialize is called. All posts before then are dropped.
     */
    private static Analytics sharedInstance = null;

    public static void initialize(Context context) {
        // Each call replaces the earlier instance and its context.
        sharedInstance = new Analytics(context);
    }

    public static Analytics sharedInstance() {
        return sharedInstance;
    }

    public static void post(String type) {
        post(type, null);
    }

    public static void post(String type, Bundle data) {
        LOGGER.vFormat("[post] type=%s, data=%s", type, data);
        // Events are not queued before initialization. They are logged at debug level and lost.
        if (sharedInstance == null) {
            LOGGER.d("IGNORED: engine not initialized");
            return;
        }
        sharedInstance.send(type, data);
    }

    private Context context;

    /**
     * The instance keeps this context and uses it to start the service on every send.
     */
    public Analytics(Context context) {
        this.context = context;
    }

    /**
     * Sets video analytics data based on the data passed in.
     *
     * @param eventType Analytics.VOD_* constants
     * @param bundle Bundle to send as the data with the intent
     * @param video The video this event is occurring for
     * @param authProviderName The authentication provider name
     * @param contentType The type of video
     */
    public static void postVideoEvent(String eventType, Bundle bundle, Video video, String authProviderName, String contentType) {
        // Set the page level, video asset, and content type for this event.
        Analytics.setPageLevelVars(bundle); // sets the date, time, etc
        // Order: time vars, then video vars, then content type. The keys do not overlap, so no
        // step overwrites another.
        Analytics.setVideoVars(bundle, video, authProviderName);
        // The bundle must be non-null: setCurrentTimeVars writes to it before any null check, so a
        // null bundle fails there.
        bundle.putString(Analytics.VAR_VIDEO_CONTENT, contentType);
        Analytics.post(eventType, bundle);
    }

    public void send(String type, Bundle data) {
        // This is an explicit intent, and there is one service start per event. Events are handed
        // off and not sent from the caller's thread.
        Intent intent = new Intent(context, AnalyticsService.class);
        // These extra keys are the contract with AnalyticsService and must match the names it
        // reads.
        intent.putExtra("analytics.event", type);
        // A null bundle means no data extra at all, not an empty bundle.
        if (data != null) {
            intent.putExtra("analytics.data", data);
        }
        context.startService(intent);
    }

}
