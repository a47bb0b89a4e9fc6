// Stand-in for the FreeWheel ad SDK: the IConstants values handed out by the stand-in ad contexts.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

class Constants implements IConstants {

    static final Constants INSTANCE = new Constants();

    @Override public int ACTIVITY_STATE_CREATE() { return 1; }
    @Override public int ACTIVITY_STATE_START() { return 2; }
    @Override public int ACTIVITY_STATE_RESTART() { return 3; }
    @Override public int ACTIVITY_STATE_RESUME() { return 4; }
    @Override public int ACTIVITY_STATE_PAUSE() { return 5; }
    @Override public int ACTIVITY_STATE_STOP() { return 6; }
    @Override public int ACTIVITY_STATE_DESTROY() { return 7; }
    @Override public int ID_TYPE_CUSTOM() { return 0; }
    @Override public int PARAMETER_LEVEL_GLOBAL() { return 0; }
    @Override public int TIME_POSITION_CLASS_PREROLL() { return 1; }
    @Override public int TIME_POSITION_CLASS_MIDROLL() { return 2; }
    @Override public int TIME_POSITION_CLASS_POSTROLL() { return 3; }
    @Override public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() { return 1; }
    @Override public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 0; }
    @Override public int VIDEO_STATE_PLAYING() { return 1; }
    @Override public int VIDEO_STATE_PAUSED() { return 2; }
    @Override public int VIDEO_STATE_STOPPED() { return 3; }
    @Override public int VIDEO_STATE_COMPLETED() { return 4; }

    @Override public String EVENT_ACTIVITY_STATE_CHANGED() { return "EVENT_ACTIVITY_STATE_CHANGED"; }
    @Override public String EVENT_AD_ACCEPT_INVITATION() { return "EVENT_AD_ACCEPT_INVITATION"; }
    @Override public String EVENT_AD_CLICK() { return "EVENT_AD_CLICK"; }
    @Override public String EVENT_AD_CLOSE() { return "EVENT_AD_CLOSE"; }
    @Override public String EVENT_AD_COLLAPSE() { return "EVENT_AD_COLLAPSE"; }
    @Override public String EVENT_AD_COMPLETE() { return "EVENT_AD_COMPLETE"; }
    @Override public String EVENT_AD_EXPAND() { return "EVENT_AD_EXPAND"; }
    @Override public String EVENT_AD_FIRST_QUARTILE() { return "EVENT_AD_FIRST_QUARTILE"; }
    @Override public String EVENT_AD_IMPRESSION() { return "EVENT_AD_IMPRESSION"; }
    @Override public String EVENT_AD_IMPRESSION_END() { return "EVENT_AD_IMPRESSION_END"; }
    @Override public String EVENT_AD_LOADED() { return "EVENT_AD_LOADED"; }
    @Override public String EVENT_AD_MIDPOINT() { return "EVENT_AD_MIDPOINT"; }
    @Override public String EVENT_AD_MINIMIZE() { return "EVENT_AD_MINIMIZE"; }
    @Override public String EVENT_AD_MUTE() { return "EVENT_AD_MUTE"; }
    @Override public String EVENT_AD_PAUSE() { return "EVENT_AD_PAUSE"; }
    @Override public String EVENT_AD_QUARTILE() { return "EVENT_AD_QUARTILE"; }
    @Override public String EVENT_AD_RESUME() { return "EVENT_AD_RESUME"; }
    @Override public String EVENT_AD_REWIND() { return "EVENT_AD_REWIND"; }
    @Override public String EVENT_AD_STARTED() { return "EVENT_AD_STARTED"; }
    @Override public String EVENT_AD_STOPPED() { return "EVENT_AD_STOPPED"; }
    @Override public String EVENT_AD_THIRD_QUARTILE() { return "EVENT_AD_THIRD_QUARTILE"; }
    @Override public String EVENT_AD_UNMUTE() { return "EVENT_AD_UNMUTE"; }
    @Override public String EVENT_ERROR() { return "EVENT_ERROR"; }
    @Override public String EVENT_EXTENSION_LOADED() { return "EVENT_EXTENSION_LOADED"; }
    @Override public String EVENT_REQUEST_COMPLETE() { return "EVENT_REQUEST_COMPLETE"; }
    @Override public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE() { return "EVENT_REQUEST_CONTENT_VIDEO_PAUSE"; }
    @Override public String EVENT_REQUEST_CONTENT_VIDEO_RESUME() { return "EVENT_REQUEST_CONTENT_VIDEO_RESUME"; }
    @Override public String EVENT_RESELLER_NO_AD() { return "EVENT_RESELLER_NO_AD"; }
    @Override public String EVENT_SLOT_ENDED() { return "EVENT_SLOT_ENDED"; }
    @Override public String EVENT_SLOT_IMPRESSION() { return "EVENT_SLOT_IMPRESSION"; }
    @Override public String EVENT_SLOT_PRELOADED() { return "EVENT_SLOT_PRELOADED"; }
    @Override public String EVENT_SLOT_STARTED() { return "EVENT_SLOT_STARTED"; }
    @Override public String EVENT_TYPE_CLICK() { return "EVENT_TYPE_CLICK"; }
    @Override public String EVENT_TYPE_CLICK_TRACKING() { return "EVENT_TYPE_CLICK_TRACKING"; }
    @Override public String EVENT_TYPE_IMPRESSION() { return "EVENT_TYPE_IMPRESSION"; }
    @Override public String EVENT_TYPE_STANDARD() { return "EVENT_TYPE_STANDARD"; }
    @Override public String EVENT_USER_ACTION_NOTIFIED() { return "EVENT_USER_ACTION_NOTIFIED"; }
    @Override public String INFO_KEY_AD_ID() { return "INFO_KEY_AD_ID"; }
    @Override public String INFO_KEY_CREATIVE_ID() { return "INFO_KEY_CREATIVE_ID"; }
    @Override public String INFO_KEY_CUSTOM_ID() { return "INFO_KEY_CUSTOM_ID"; }
    @Override public String INFO_KEY_MESSAGE() { return "INFO_KEY_MESSAGE"; }
    @Override public String INFO_KEY_SUCCESS() { return "INFO_KEY_SUCCESS"; }
}
