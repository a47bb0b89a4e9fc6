/*
 * Turns an event into a lower-case page or action tag. Three special cases are tried in a fixed
 * order: provider selected, then share, then show or episode detail pages built from context
 * values. The first case that yields a value wins. Otherwise the static table maps the event type
 * to a label, and an unknown type is used as it is. A null event or a null event type gives the
 * generic tag.
 */
package com.alsania.watcher.analytics;

import com.torlator.awe.analytics.Analytics;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class ScrippsTagCreator implements OmnitureTagCreator {
    /**
     * Fallback tag when there is no event or no event type; create returns it as "awe analytics
     * event".
     */
    protected static final String TAG_GENERIC_AWE = "AWE Analytics Event";
    protected static final String TAG_GENERIC_PROVIDER = "Adobe Pass MVPD Selected";
    protected static final String TAG_GENERIC_SHARE = "Socail Share";

    /**
     * Filled once in the static initializer and only read afterwards; a key that is put twice
     * keeps its last value.
     */
    protected static final Map<String, String> TAG_MAP = Maps.newHashMap();

    static {
        // Key is the event type from AWE, Value is the Omniture string
        // VOD Ads
        TAG_MAP.put(Analytics.VOD_EPISODE_AD_START, "VOD Episode Ad Start");
        TAG_MAP.put(Analytics.VOD_CLIP_AD_START, "VOD Clip Ad Start");
        TAG_MAP.put(Analytics.VOD_EPISODE_AD_COMPLETE, "VOD Episode Ad Complete");
        TAG_MAP.put(Analytics.VOD_CLIP_AD_COMPLETE, "VOD Clip Ad Complete");
        TAG_MAP.put(Analytics.VOD_EPISODE_AD_CLICK, "VOD Episode Display Ad");
        TAG_MAP.put(Analytics.VOD_CLIP_AD_CLICK, "VOD Clip Display Ad");

        // VOD related
        TAG_MAP.put(Analytics.VOD_EPISODE_START, "VOD Episode Start");
        TAG_MAP.put(Analytics.VOD_CLIP_START, "VOD Clip Start");

        TAG_MAP.put(Analytics.VOD_EPISODE_SEGMENT_START, "VOD Episode Segment Start");
        TAG_MAP.put(Analytics.VOD_EPISODE_SEGMENT_COMPLETE, "VOD Episode Segment Complete");

        TAG_MAP.put(Analytics.VOD_EPISODE_COMPLETE, "VOD Episode Complete");
        TAG_MAP.put(Analytics.VOD_CLIP_COMPLETE, "VOD Clip Complete");

        TAG_MAP.put(Analytics.VOD_EPISODE_PAUSE, "VOD Episode Pause");
        TAG_MAP.put(Analytics.VOD_CLIP_PAUSE, "VOD Clip Pause");

        TAG_MAP.put(Analytics.PASS_PAGE_LANDING, "Adobe Pass: Select Authentication Landing Page");
        TAG_MAP.put(Analytics.PASS_PAGE_SELECTOR, "Adobe Pass: Open MVPD Selector");
        TAG_MAP.put(Analytics.PASS_PAGE_SELECTOR_FULL, "CHOOSE ALTERNATE PROVIDER");
        TAG_MAP.put(Analytics.PASS_PAGE_SIGN_IN, "Adobe Pass Provider Sign-in");

        TAG_MAP.put(Analytics.PASS_AUTHENTICATE_SUCCESS, "Pass:Authenticate:Success");
        TAG_MAP.put(Analytics.PASS_AUTHENTICATE_FAIL, "Pass:Authenticate:Fail");
        TAG_MAP.put(Analytics.PASS_AUTHORIZE_SUCCESS, "Pass:Authorize:Success");
        TAG_MAP.put(Analytics.PASS_AUTHORIZE_FAIL, "Pass:Authorize:Fail");

        // This is a literal event type rather than a constant, so it matches only that exact
        // string.
        TAG_MAP.put("app.launch", "App Launch");

        // other
        TAG_MAP.put(SNIAnalytics.VOD_EPISODE_USER_SCRUB, "VOD Episode Rewind/Scrub");
        TAG_MAP.put(SNIAnalytics.VOD_CLIP_USER_SCRUB, "VOD Clip Rewind/Scrub");

        // Pages
        TAG_MAP.put(Analytics.SPLASH_PAGE, "SPLASH");
        TAG_MAP.put(Analytics.FEATURED_PAGE, "FEATURED");
        TAG_MAP.put(Analytics.SHOWS_PAGE, "SHOWS");
        TAG_MAP.put(Analytics.WATCHLIST_PAGE, "WATCHLISTQUEUE");
        TAG_MAP.put(Analytics.SCHEDULE_PAGE, "SCHEDULE");
        TAG_MAP.put(Analytics.MORE_PAGE, "SETTINGS");

        TAG_MAP.put(Analytics.MORE_PAGE_ABOUT_BRAND, "ABOUT");
        TAG_MAP.put(Analytics.MORE_PAGE_FAQ, "FAQ");
        TAG_MAP.put(Analytics.MORE_PAGE_PRIVACY_POLICY, "PRIVACY POLICY");
        TAG_MAP.put(Analytics.MORE_PAGE_TERMS, "TERMS & CONDITIONS");
        TAG_MAP.put(Analytics.MORE_PAGE_ABOUT_BR, "ABOUT BOTTLE ROCKET");
        TAG_MAP.put(Analytics.MORE_PAGE_FEEDBACK, "COMMENTS FROM USER");

        // The literal "Search" and the search page constant both map to the same label.
        TAG_MAP.put("Search", "SEARCH");
        TAG_MAP.put(Analytics.SEARCH_PAGE, "SEARCH");

        // Pass tags
        TAG_MAP.put(Analytics.PASS_PAGE_LANDING, "PROVIDER LANDING");
        TAG_MAP.put(Analytics.PASS_PAGE_SELECTOR, "CHOOSE PROVIDER");
        TAG_MAP.put(Analytics.PASS_PAGE_SELECTOR_FULL, "CHOOSE ALTERNATE PROVIDER");
        TAG_MAP.put(Analytics.PASS_PAGE_SIGN_IN, "PROVIDER LOGIN");
        TAG_MAP.put(Analytics.SHOW_DETAILS_PAGE, "SERIES");

        // other Video related
        TAG_MAP.put(Analytics.PLAYER_PAGE, "VIDEO PLAYER");
        TAG_MAP.put(Analytics.VIDEO_DETAILS_PAGE, "EPISODE DETAILS");
        TAG_MAP.put(SNIAnalytics.SAMPLE_VIDEOS_PAGE, "SAMPLE HGTV VIDEOS");
    }

    @Override
    public String create(OmnitureEvent event) {
        // Every path ends in lower case: an unmapped type "Foo.Bar" gives "foo.bar", and the
        // generic fallback gives "awe analytics event".
        String tag = createInternal(event);
        return tag.toLowerCase();
    }

    protected String createInternal(OmnitureEvent event) {
        String tag = TAG_GENERIC_AWE;

        // Guards both null cases, so the helpers below can call getEventType without checking.
        if (event != null && event.getEventType() != null) {
            Optional<String> providerSelectedEventTag = mapProviderSelectedEventTag(event);
            if (providerSelectedEventTag.isPresent()) {
                tag = providerSelectedEventTag.get();
            } else {
                Optional<String> shareEventTag = mapShareEventTag(event);
                if (shareEventTag.isPresent()) {
                    tag = shareEventTag.get();
                } else {
                    Optional<String> specialTag = mapSpecialTag(event);
                    if (specialTag.isPresent()) {
                        tag = specialTag.get();
                    } else {
                        final String eventType = event.getEventType();
                        // containsKey is checked so that an unknown type falls back to the type
                        // string itself rather than to null.
                        tag = TAG_MAP.containsKey(eventType)
                                ? TAG_MAP.get(eventType)
                                : eventType;
                    }
                }
            }
        }

        return tag;
    }

    protected Optional<String> mapSpecialTag(OmnitureEvent event) {
        final String eventType = event.getEventType();
        Optional<String> providerTag = Optional.absent();

        // For a show details page the tag is the program name. With no program the result stays
        // absent, and the table label "SERIES" is used instead.
        if (Analytics.SHOW_DETAILS_PAGE.equals(eventType)) {
            providerTag = event.getContextValue(ScrippsOmnitureKey.VIDEO_PROGRAM);
        } else if (Analytics.VIDEO_DETAILS_PAGE.equals(eventType)) {
            Optional<String> videoProgramOp = event.getContextValue(ScrippsOmnitureKey.VIDEO_PROGRAM);
            Optional<String> videoTitleOp = event.getContextValue(ScrippsOmnitureKey.VIDEO_TITLE);
            // Always present for episode detail pages: program "Garden Show" and title "Pilot"
            // give "Garden Show - Pilot", and with both missing the tag is " - ".
            providerTag = Optional.of(String.format(
                    "%s - %s",
                    videoProgramOp.or(""),
                    videoTitleOp.or("")));
        }

        return providerTag;
    }

    protected Optional<String> mapShareEventTag(OmnitureEvent event) {
        Optional<String> shareTag = Optional.absent();

        if ("Share".equals(event.getEventType())) {
            Object shareTargetObj = event.getContextMap().get(ScrippsOmnitureKey.SOCIAL);
            // A social value of "email" gives "email share", and with no value the generic share
            // tag is used. Any non-null object is turned into text through its toString.
            shareTag = Optional.of(shareTargetObj != null ? shareTargetObj + " share" : TAG_GENERIC_SHARE);
        }

        return shareTag;
    }

    protected Optional<String> mapProviderSelectedEventTag(OmnitureEvent event) {
        Optional<String> providerTag = Optional.absent();

        if (Analytics.PASS_AUTHENTICATE_SELECTED.equals(event.getEventType())) {
            Object providerObj = event.getContextMap().get(ScrippsOmnitureKey.ADOBE_PASS_MVPD);
            // Provider "AcmeTV" gives "AcmeTV selected", which create lower-cases later; a missing
            // provider falls back to the generic provider tag.
            providerTag = Optional.of(providerObj != null ? providerObj + " selected" : TAG_GENERIC_PROVIDER);
        }

        return providerTag;
    }
}
