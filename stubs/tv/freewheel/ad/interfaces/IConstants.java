// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IConstants): the constants an ad context hands out,
// as the no-argument methods the callers use.
package tv.freewheel.ad.interfaces;

public interface IConstants {

    int ACTIVITY_STATE_CREATE();
    int ACTIVITY_STATE_DESTROY();
    int ACTIVITY_STATE_PAUSE();
    int ACTIVITY_STATE_RESTART();
    int ACTIVITY_STATE_RESUME();
    int ACTIVITY_STATE_START();
    int ACTIVITY_STATE_STOP();
    int ID_TYPE_CUSTOM();
    int PARAMETER_LEVEL_GLOBAL();
    int TIME_POSITION_CLASS_MIDROLL();
    int TIME_POSITION_CLASS_POSTROLL();
    int TIME_POSITION_CLASS_PREROLL();
    int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED();
    int VIDEO_ASSET_DURATION_TYPE_EXACT();
    int VIDEO_STATE_COMPLETED();
    int VIDEO_STATE_PAUSED();
    int VIDEO_STATE_PLAYING();
    int VIDEO_STATE_STOPPED();

    String EVENT_ACTIVITY_STATE_CHANGED();
    String EVENT_AD_ACCEPT_INVITATION();
    String EVENT_AD_CLICK();
    String EVENT_AD_CLOSE();
    String EVENT_AD_COLLAPSE();
    String EVENT_AD_COMPLETE();
    String EVENT_AD_EXPAND();
    String EVENT_AD_FIRST_QUARTILE();
    String EVENT_AD_IMPRESSION();
    String EVENT_AD_IMPRESSION_END();
    String EVENT_AD_LOADED();
    String EVENT_AD_MIDPOINT();
    String EVENT_AD_MINIMIZE();
    String EVENT_AD_MUTE();
    String EVENT_AD_PAUSE();
    String EVENT_AD_QUARTILE();
    String EVENT_AD_RESUME();
    String EVENT_AD_REWIND();
    String EVENT_AD_STARTED();
    String EVENT_AD_STOPPED();
    String EVENT_AD_THIRD_QUARTILE();
    String EVENT_AD_UNMUTE();
    String EVENT_ERROR();
    String EVENT_EXTENSION_LOADED();
    String EVENT_REQUEST_COMPLETE();
    String EVENT_REQUEST_CONTENT_VIDEO_PAUSE();
    String EVENT_REQUEST_CONTENT_VIDEO_RESUME();
    String EVENT_RESELLER_NO_AD();
    String EVENT_SLOT_ENDED();
    String EVENT_SLOT_IMPRESSION();
    String EVENT_SLOT_PRELOADED();
    String EVENT_SLOT_STARTED();
    String EVENT_TYPE_CLICK();
    String EVENT_TYPE_CLICK_TRACKING();
    String EVENT_TYPE_IMPRESSION();
    String EVENT_TYPE_STANDARD();
    String EVENT_USER_ACTION_NOTIFIED();
    String INFO_KEY_AD_ID();
    String INFO_KEY_CREATIVE_ID();
    String INFO_KEY_CUSTOM_ID();
    String INFO_KEY_MESSAGE();
    String INFO_KEY_SUCCESS();
}
