/*
 * Names the context keys used when events are posted. They are bare names; the package's event
 * helper adds the "tve." prefix to any key that lacks it when it builds the final data, so a key
 * written here as "title" is sent as "tve.title".
 */
package com.alsania.watcher.analytics;

/**
 * These are the Omniture Keys we actually send to Omniture
 */
public interface ScrippsOmnitureKey {
    String SEARCH_QUERY = "searchTerm";
    /**
     * The share tag reads this key from the context, so a value such as "email" becomes the tag
     * "email share".
     */
    String SOCIAL = "social";

    String ERROR = "error";

    String DATA_VIDEO_SCRID = "videoSCRID";
    String DATA_VIDEO_EPISODE_TYPE = "videoWindowing";

    /**
     * The state poster sets this to a page-specific title when it has one, and otherwise to the
     * lower-cased event tag.
     */
    String TITLE = "title";
    String CONTENT_PAGE_TYPE = "contentPageType";

    /**
     * The state poster fills this with the same lower-cased tag that names the tracked state.
     */
    String PEV2 = "pev2";
    /**
     * Built as the brand name, then "_", then the content hub value, or the brand name alone, all
     * in lower case.
     */
    String MODULE = "module";

    String CONTENT_HUB = "contenthub";
    String VIDEO_PLAYER = "videoplayer";
    String VIDEO_PLAYER_TYPE = "videoplayertype";
    String VIDEO_CONTENT = "videocontent";
    String VIDEO_MVPD = "videomvpd";
    String VIDEO_ID = "videoid";
    String VIDEO_AD_ID = "videoadid";
    String VIDEO_SCREEN = "videoscreen";
    String VIDEO_SEG = "videoseg";
    String VIDEO_DAY_PART = "videodaypart";
    String VIDEO_LINEAR = "videolinear";
    String VIDEO_LINEAR_SEG_START = "videolinearsegstart";
    String VIDEO_LINEAR_SEG_END = "videolinearsegend";
    String VIDEO_LINEAR_AD = "videolinearad";
    String VIDEO_BITRATE = "videobitrate";
    String VIDEO_LINEAR_AD_START = "videolinearadstart";
    String VIDEO_LINEAR_AD_END = "videolinearadend";
    String VIDEO_LINEAR_STREAM_START = "videolinearstreamstart";
    String VIDEO_LINEAR_STREAM_END = "videolinearstreamend";
    String VIDEO_TITLE = "videotitle";
    String VIDEO_VOD = "videovod";
    String VIDEO_VOD_AD = "videovodad";
    String VIDEO_VOD_DISPLAY_AD = "videovoddisplayad";
    String VIDEO_VOD_AD_END = "videovodadend";
    String VIDEO_VOD_AD_START = "videovodadstart";
    String VIDEO_VOD_CLIP = "videovodclip";
    String VIDEO_VOD_CLIP_AD = "videovodclipad";
    String VIDEO_VOD_CLIP_DISPLAY_AD = "videovodclipdisplayad";
    String VIDEO_VOD_CLIP_AD_END = "videovodclipadend";
    String VIDEO_VOD_CLIP_AD_START = "videovodclipadstart";
    String VIDEO_STATUS = "videostatus";
    String VIDEO_ACTIONS = "videoaction";
    /**
     * Unlike most video keys, its value has no "video" prefix. The tag creator and the state
     * poster read it to name show detail pages.
     */
    String VIDEO_PROGRAM = "program";

    String VIDEO_VOD_START = "videovodstart";
    String VIDEO_VOD_END = "videovodend";
    String VIDEO_VOD_PAUSE = "videovodpause";
    String VIDEO_VOD_SCRUB = "videovodscrub";

    String VIDEO_VOD_CLIP_START = "videovodclipstart";
    String VIDEO_VOD_CLIP_SCRUB = "videovodclipscrub";
    String VIDEO_VOD_CLIP_END = "videovodclipend";
    String VIDEO_VOD_CLIP_PAUSE = "videovodclippause";

    String VIDEO_VOD_SEG_START = "videovodsegstart";
    String VIDEO_VOD_SEG_END = "videovodsegend";

    String ADOBE_PASS_AUTHENTICATE_FAIL = "passauthenfail";
    String ADOBE_PASS_AUTHENTICATE_SUCCESS = "passauthensuccess";
    String ADOBE_PASS_AUTHENTICATION_STATUS = "passauthen";
    String ADOBE_PASS_AUTHORIZATION_STATUS = "passauthorize";
    String ADOBE_PASS_AUTHORIZE_FAIL = "passauthorizefail";
    String ADOBE_PASS_AUTHORIZE_SUCCESS = "passauthorizesuccess";
    String ADOBE_PASS_LANDING = "passlanding";
    String ADOBE_PASS_MPVD_SELECTED = "passselected";
    String ADOBE_PASS_NETWORK = "passnetwork";
    /**
     * The tag creator reads this for provider-selected events; a value of "AcmeTV" yields the tag
     * "acmetv selected".
     */
    String ADOBE_PASS_MVPD = "passmvpd";
    String ADOBE_PASS_MVPD_SELECTOR_PAGE = "passmvpdselector";
    String ADOBE_PASS_SIGN_IN_PAGE = "passsignin";
    String ADOBE_PASS_USER_ID = "passguid";
}
