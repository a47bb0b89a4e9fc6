/*
 * Translates app analytics events, each a name string with a Bundle of extras, into Google
 * Analytics hits sent through one Tracker built in the constructor from a GoogleAnalyticsConfig.
 * onEvent routes each name by substring to handlers for share, UI, player, page, search and pass
 * events. Each handler maps the name and bundle fields to an event category, action and label, or
 * to a screen name. Event values go through trackEvents, which adds a requires-auth custom
 * dimension from the bundle, and screen names go through trackScreens. Names a handler does not
 * recognise leave its values null, and the track methods then send nothing.
 */
package com.torlator.aweref.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.log.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Preconditions;

/**
 * An analytics listener that forwards the incoming events to Google Analytics as events and screen views.
 */
public class AweAnalyticsAnalyticsListener implements GoogleAnalyticsListener {

    /**
     * Action values for event hits: the share handler picks the network ones from the bundle's
     * social field, and the other handlers fix them per event name.
     */
    private static final String A_TWITTER = "Twitter";
    private static final String A_FACEBOOK = "Facebook";
    private static final String A_EMAIL = "Email";
    private static final String A_FOLLOWED = "Followed";
    private static final String A_CLICKED = "Clicked";
    private static final String A_COMPLETE = "Complete";
    private static final String A_VIEW = "View";
    private static final String A_SEARCH = "Search";
    private static final String A_SET = "Set";
    private static final String A_REMOVE = "Remove";
    private static final String A_ADD = "Add";

    /**
     * Label values for event hits; the share and player handlers map asset kinds onto these, so an
     * asset type of "VOD Episode" becomes "Episode" in a share hit.
     */
    private static final String L_LIVE = "Live";
    private static final String L_SEASON_PASS = "Season Pass";
    private static final String L_SERIES = "Series";
    private static final String L_MOVIE = "Movie";
    private static final String L_EPISODE = "Episode";
    private static final String L_CLIP = "Clip";
    private static final String L_VIDEO = "Video";
    private static final String L_BANNER = "Banner";
    private static final String L_REMINDER = "Reminder";

    /**
     * Category values for event hits; the two PN_ constants in this block are screen names that
     * handlePageEvent uses instead.
     */
    private static final String C_SHARE = "Share";
    private static final String C_SEARCH = "Search";
    private static final String C_AD = "Ad";
    private static final String C_VIDEO = "Video";
    private static final String PN_SEARCH = "Search";
    private static final String PN_WATCHLIST = "Watchlist";
    private static final String C_SCHEDULE = "Schedule";
    private static final String C_WATCHLIST = "Watchlist";

    /**
     * Screen names that handlePageEvent sets on the tracker, one for each page event constant it
     * checks.
     */
    private static final String PN_SPLASH = "Splash";
    private static final String PN_FEATURED = "Featured";
    private static final String PN_SHOWS = "Shows";
    private static final String PN_SHOW_DETAILS = "Show Details";
    private static final String PN_MOVIES = "Movies";
    private static final String PN_SCHEDULE = "Schedule";
    private static final String PN_VIDEO_DETAILS = "Video Details";
    private static final String PN_MORE = "More";
    private static final String PN_FEEDBACK = "Feedback";
    private static final String PN_FAQ = "FAQ";
    private static final String PN_ABOUT_BRAND = "About Brand";
    private static final String PN_ABOUT_BR = "About Example Studio";
    private static final String PN_PRIVACY = "Privacy Policy";
    private static final String PN_TERMS = "Terms and Conditions";
    private static final String PN_MVPD_LANDING = "MVPD Landing";
    private static final String PN_MVPD_SELECTOR = "MVPD Selector";
    private static final String PN_MVPD_SIGN_IN = "MVPD Sign In";


    private static final int CD_AUTHENTICATED = 1;
    /**
     * Custom dimension index that setRequiresAuthCustomDimension fills on event hits.
     */
    private static final int CD_REQUIRES_AUTH = 2;


    private static final Logger LOGGER = new Logger(AweAnalyticsAnalyticsListener.class);

    /**
     * Single tracker for every hit from this listener; the app name and version set on it in the
     * constructor go out with each hit.
     */
    private final Tracker mTracker;

    public AweAnalyticsAnalyticsListener(GoogleAnalytics analytics, GoogleAnalyticsConfig config) {
        // Null arguments fail here with NullPointerException rather than later, at the first hit.
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(config);
        // newTracker makes the tracker from the configured id; the app name and version are then
        // set on the tracker itself, so every later hit carries them.
        mTracker = analytics.newTracker(config.getTrackerId());
        mTracker.setAppName(config.getAppName());
        mTracker.setAppVersion(config.getAppVersion());
    }

    @Override
    public void onEvent(String eventName, Bundle analyticsData) {
        // Logs every incoming event and its bundle at info level, including names that match no
        // handler.
        LOGGER.iFormat("[onEvent]: EVENT: %s, DATA: %s", eventName, analyticsData);

        // A null name is ignored. The checks are separate ifs, not else-ifs, so a name containing
        // several of these substrings runs each matching handler in this order and may send more
        // than one hit; the substring match is case-sensitive.
        if (eventName != null) {
            if (eventName.contains("Share")) {
                handleShareEvent(eventName, analyticsData);
            }
            // Routing only needs the substring, but each handler then compares the full name with
            // equals, so a name that merely contains "UI" and matches no constant ends with null
            // values and no hit.
            if (eventName.contains("UI")) {
                handleUiEvent(eventName, analyticsData);
            }
            if (eventName.contains("VOD")) {
                handlePlayerEvent(eventName, analyticsData);
            }
            if (eventName.contains(".page")) {
                handlePageEvent(eventName, analyticsData);
            }
            // The same name can also reach handlePageEvent above when it contains ".page", which
            // would give both a screen view and a search event.
            if (eventName.contains(Analytics.SEARCH_PAGE)) {
                handleSearchEvent(eventName, analyticsData);
            }
            if (eventName.contains("Pass")) {
                handlePassEvent(eventName, analyticsData);
            }

        }
    }

    //Track Screen Names
    protected void trackScreens(String eventName, Bundle analyticsData, String screen) {
        LOGGER.dFormat("[trackScreens]: EVENT: %s, DATA: %s, SCREENNAME: %s", eventName, analyticsData, screen);

        // A null screen means handlePageEvent matched no page constant, so no hit goes out.
        if (screen != null) {
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();

            // The screen name is set on the tracker, not on the builder, so it stays in effect and
            // later event hits from trackEvents carry it too until the next screen. It must be set
            // before send for this screen view hit to carry it.
            mTracker.setScreenName(screen);

            mTracker.send(builder.build());
        }
    }

    //Track Events
    protected void trackEvents(String eventName, Bundle analyticsData, String category, String action, String label) {
        LOGGER.dFormat("[trackEvents]: EVENT: %s, DATA: %s, CATEGORY: %s, ACTION: %s, LABEL: %s",
                eventName, analyticsData, category, action, label);

        // Category and action are both required, while the label may be null. Handlers leave
        // category or action null for names they do not recognise, and the hit is dropped here.
        if (category != null && action != null) {

            HitBuilders.EventBuilder builder = getEventBuilder(category, action, label);
            // The dimension is set on this builder only, so it applies to this one hit and not to
            // the tracker.
            setRequiresAuthCustomDimension(builder, analyticsData);

            mTracker.send(builder.build());
        }
    }

    protected void setRequiresAuthCustomDimension(HitBuilders.EventBuilder builder, Bundle analyticsData) {
        // The dimension is added only when the key is present, and the boolean is sent as "true"
        // or "false". Bundle.getBoolean yields false when the stored value is not a boolean.
        if (analyticsData != null && analyticsData.containsKey("AWEAnalyticsRequiresAuth")) {
            builder.setCustomDimension(CD_REQUIRES_AUTH, String.valueOf(analyticsData.getBoolean(
                    "AWEAnalyticsRequiresAuth")));
        }
    }

    /**
     * Builds an unsent event hit; the setters chain and return the builder, so an override can add
     * more fields before trackEvents sends it.
     */
    protected HitBuilders.EventBuilder getEventBuilder(String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category).setAction(action).setLabel(label);
        return builder;
    }

    /**
     * Handles Share Events
     *
     * @param eventName     Event Name to trigger
     * @param analyticsData Bundled data to include with the event
     */
    private void handleShareEvent(String eventName, Bundle analyticsData) {

        String category = C_SHARE;
        String action = null;
        String label = null;
        // A missing bundle or key leaves social null; equalsIgnoreCase called on the literal then
        // returns false, no action is chosen, and trackEvents drops the hit.
        String social = analyticsData != null ? analyticsData.getString("AWEAnalyticsSocial") : null;
        //Network
        if ("twitter".equalsIgnoreCase(social)) {
            action = A_TWITTER;
        }
        if ("facebook".equalsIgnoreCase(social)) {
            action = A_FACEBOOK;
        }
        if ("email".equalsIgnoreCase(social)) {
            action = A_EMAIL;
        }
        if ("other".equalsIgnoreCase(social)) {
            action = "Other";
        }

        //Asset Types
        String type = analyticsData != null ? analyticsData.getString("AWEAnalyticsAssetType") : null;
        // An unmatched or missing asset type leaves label null, but the hit is still sent, without
        // a label. Example: social "facebook" with type "vod show" gives category Share, action
        // Facebook, label Series.
        if ("VOD Movie".equalsIgnoreCase(type)) {
            label = L_MOVIE;
        } else if ("VOD Episode".equalsIgnoreCase(type)) {
            label = L_EPISODE;
        } else if ("VOD Clip".equalsIgnoreCase(type)) {
            label = L_CLIP;
        } else if ("VOD Show".equalsIgnoreCase(type)) {
            label = L_SERIES;
        }

        trackEvents(eventName, analyticsData, category, action, label);
    }

    /**
     * Handles Search Events
     *
     * @param eventName     Event Name to trigger
     * @param analyticsData Bundled data to include with the event
     */
    protected void handleSearchEvent(String eventName, Bundle analyticsData) {

        // The query is read without a null check on the bundle, so callers must pass one. The raw
        // query string becomes the label, so query "news" gives category Search, action Search,
        // label news.
        String query = analyticsData.getString("AWEAnalyticsSearchQuery");

        trackEvents(eventName, analyticsData, C_SEARCH, A_SEARCH, query);
    }

    /**
     * Handles UI Events
     *
     * @param eventName     Event Name to trigger
     * @param analyticsData Bundled data to include with the event
     */
    private void handleUiEvent(String eventName, Bundle analyticsData) {
        String category = null;
        String action = null;
        String label = null;

        // Watchlist
        if (eventName.equals(Analytics.UI_WATCHLIST_ADD_SEASON_PASS)) {
            category = C_WATCHLIST;
            action = A_ADD;
            label = L_SEASON_PASS;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_ADD_EPISODE)) {
            category = C_WATCHLIST;
            action = A_ADD;
            label = L_EPISODE;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_ADD_SERIES)) {
            category = C_WATCHLIST;
            action = A_ADD;
            label = L_SERIES;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_ADD_CLIP)) {
            category = C_WATCHLIST;
            action = A_ADD;
            label = L_CLIP;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_REMOVE_SEASON_PASS)) {
            category = C_WATCHLIST;
            action = A_REMOVE;
            label = L_SEASON_PASS;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_REMOVE_EPISODE)) {
            category = C_WATCHLIST;
            action = A_REMOVE;
            label = L_EPISODE;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_REMOVE_SERIES)) {
            category = C_WATCHLIST;
            action = A_REMOVE;
            label = L_SERIES;
        }
        if (eventName.equals(Analytics.UI_WATCHLIST_REMOVE_CLIP)) {
            category = C_WATCHLIST;
            action = A_REMOVE;
            label = L_CLIP;
        }

        // Reminder
        if (eventName.equals(Analytics.UI_REMINDER_SET)) {
            category = C_SCHEDULE;
            action = A_SET;
            label = L_REMINDER;
        }

        trackEvents(eventName, analyticsData, category, action, label);
    }

    /**
     * Handles Video Player Events
     *
     * @param eventName     Event Name to trigger
     * @param analyticsData Bundled data to include with the event
     */
    private void handlePlayerEvent(String eventName, Bundle analyticsData) {
        String category = null;
        String action = null;
        String label = null;

        // VOD Clip
        if (eventName.equals(Analytics.VOD_CLIP_START)) {
            category = C_VIDEO;
            action = A_VIEW;
            label = L_CLIP;
        }
        if (eventName.equals(Analytics.VOD_CLIP_COMPLETE)) {
            category = C_VIDEO;
            action = A_COMPLETE;
            label = L_CLIP;
        }

        // VOD Clip Ad
        if (eventName.equals(Analytics.VOD_CLIP_AD_START)) {
            category = C_AD;
            action = A_VIEW;
            label = L_CLIP;
        }
        if (eventName.equals(Analytics.VOD_CLIP_AD_COMPLETE)) {
            category = C_AD;
            action = A_COMPLETE;
            label = L_CLIP;
        }

        // VOD Episode
        if (eventName.equals(Analytics.VOD_EPISODE_START)) {
            category = C_VIDEO;
            action = A_VIEW;
            label = L_EPISODE;
        }
        if (eventName.equals(Analytics.VOD_EPISODE_COMPLETE)) {
            category = C_VIDEO;
            action = A_COMPLETE;
            label = L_EPISODE;
        }

        // VOD Episode Ad
        if (eventName.equals(Analytics.VOD_EPISODE_AD_START)) {
            category = C_AD;
            action = A_VIEW;
            label = L_EPISODE;
        }
        if (eventName.equals(Analytics.VOD_EPISODE_AD_COMPLETE)) {
            category = C_AD;
            action = A_COMPLETE;
            label = L_EPISODE;
        }

        // VOD Movie
        if (eventName.equals(Analytics.VOD_MOVIE_START)) {
            category = C_VIDEO;
            action = A_VIEW;
            label = L_MOVIE;
        }

        // VOD Movie Ad
        if (eventName.equals(Analytics.VOD_MOVIE_AD_START)) {
            category = C_AD;
            action = A_VIEW;
            label = L_MOVIE;
        }

        // Ad Events
        if (eventName.equals(Analytics.VOD_AD_CLICK)) {
            category = C_AD;
            action = A_CLICKED;
            // Unlike the other cases, the label here is the bundle's raw asset type, not mapped to
            // an L_ constant, so "VOD Clip" is sent unchanged; the bundle must be non-null for
            // these two names.
            label = analyticsData.getString("AWEAnalyticsAssetType");
        }
        if (eventName.equals(Analytics.VOD_AD_FOLLOW)) {
            category = C_AD;
            action = A_FOLLOWED;
            label = analyticsData.getString("AWEAnalyticsAssetType");
        }

        trackEvents(eventName, analyticsData, category, action, label);
    }

    private void handlePageEvent(String eventName, Bundle analyticsData) {
        String screenName = null;

        // Each check is an exact match of the whole name against a page constant; the last match
        // wins, and no match leaves screenName null, so trackScreens sends nothing.
        if (eventName.equals(Analytics.SPLASH_PAGE)) {
            screenName = PN_SPLASH;
        }
        if (eventName.equals(Analytics.FEATURED_PAGE)) {
            screenName = PN_FEATURED;
        }
        if (eventName.equals(Analytics.SHOWS_PAGE)) {
            screenName = PN_SHOWS;
        }
        if (eventName.equals(Analytics.SHOW_DETAILS_PAGE)) {
            screenName = PN_SHOW_DETAILS;
        }
        if (eventName.equals(Analytics.MOVIES_PAGE)) {
            screenName = PN_MOVIES;
        }
        if (eventName.equals(Analytics.SCHEDULE_PAGE)) {
            screenName = PN_SCHEDULE;
        }
        if (eventName.equals(Analytics.WATCHLIST_PAGE)) {
            screenName = PN_WATCHLIST;
        }
        if (eventName.equals(Analytics.VIDEO_DETAILS_PAGE)) {
            screenName = PN_VIDEO_DETAILS;
        }

        // More Page
        if (eventName.equals(Analytics.MORE_PAGE)) {
            screenName = PN_MORE;
        }
        if (eventName.equals(Analytics.MORE_PAGE_FEEDBACK)) {
            screenName = PN_FEEDBACK;
        }
        if (eventName.equals(Analytics.MORE_PAGE_FAQ)) {
            screenName = PN_FAQ;
        }
        if (eventName.equals(Analytics.MORE_PAGE_PRIVACY_POLICY)) {
            screenName = PN_PRIVACY;
        }
        if (eventName.equals(Analytics.MORE_PAGE_TERMS)) {
            screenName = PN_TERMS;
        }
        if (eventName.equals(Analytics.MORE_PAGE_ABOUT_BRAND)) {
            screenName = PN_ABOUT_BRAND;
        }
        if (eventName.equals(Analytics.MORE_PAGE_ABOUT_BR)) {
            screenName = PN_ABOUT_BR;
        }

        // Pass Flow
        if (eventName.equals(Analytics.PASS_PAGE_LANDING)) {
            screenName = PN_MVPD_LANDING;
        }
        if (eventName.equals(Analytics.PASS_PAGE_SELECTOR)) {
            screenName = PN_MVPD_SELECTOR;
        }
        if (eventName.equals(Analytics.PASS_PAGE_SIGN_IN)) {
            screenName = PN_MVPD_SIGN_IN;
        }

        // Search
        if (eventName.equals(Analytics.SEARCH_PAGE)) {
            screenName = PN_SEARCH;
        }

        trackScreens(eventName, analyticsData, screenName);

    }

    private void handlePassEvent(String eventName, Bundle analyticsData) {
        if (eventName.equalsIgnoreCase(Analytics.PASS_AUTHENTICATE_SUCCESS)) {
        }

        if (eventName.equalsIgnoreCase(Analytics.PASS_LOGOUT)) {
        }

    }


    /**
     * The lifecycle hooks do nothing here; hits are sent only from onEvent, through mTracker.
     */
    @Override
    public void startActivity(Activity activity) {

    }

    @Override
    public void resumeActivity(Activity activity) {

    }

    @Override
    public void pauseActivity() {

    }

    @Override
    public void stopActivity() {

    }

    @Override
    public void destroyActivity() {

    }
}
