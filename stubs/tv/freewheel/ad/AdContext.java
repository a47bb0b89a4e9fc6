// Stand-in for the FreeWheel ad SDK: the ad context that AdManager.newContext() returns. It keeps its listeners,
// parameters and state; submitRequest answers, on the main thread, with a successful EVENT_REQUEST_COMPLETE and
// no slot filled, so every slot list is empty and the content plays on.
package tv.freewheel.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

class AdContext implements IAdContext {

    private static final String TAG = "AdContext";

    private final AdManager mAdManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<IEventListener>> mListeners = new HashMap<String, List<IEventListener>>();
    private final Map<String, Object> mParameters = new HashMap<String, Object>();
    private Activity mActivity;
    private int mRequestMode;
    private String mVideoLocation;
    private boolean mDisposed;

    AdContext(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public IConstants getConstants() {
        return Constants.INSTANCE;
    }

    @Override
    public IAdManager getAdManager() {
        return mAdManager;
    }

    @Override
    public void submitRequest(double timeoutSeconds) {
        Log.d(TAG, "[submitRequest] " + mAdManager + ": no ads are served, completing with no slot filled");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put(Constants.INSTANCE.INFO_KEY_SUCCESS(), "true");
                    dispatchEvent(new Event(Constants.INSTANCE.EVENT_REQUEST_COMPLETE(), data));
                }
            }
        });
    }

    @Override
    public void addEventListener(String eventType, IEventListener listener) {
        List<IEventListener> listeners = mListeners.get(eventType);
        if (listeners == null) {
            listeners = new ArrayList<IEventListener>();
            mListeners.put(eventType, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public void removeEventListener(String eventType, IEventListener listener) {
        List<IEventListener> listeners = mListeners.get(eventType);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void dispatchEvent(IEvent event) {
        List<IEventListener> listeners = mListeners.get(event.getType());
        if (listeners != null) {
            // A copy, so a listener may add or remove listeners while the event is delivered.
            for (IEventListener listener : new ArrayList<IEventListener>(listeners)) {
                listener.run(event);
            }
        }
    }

    @Override
    public void dispose() {
        mDisposed = true;
        mListeners.clear();
        mActivity = null;
    }

    // No slot is ever filled.

    @Override
    public ISlot getSlotByCustomId(String customId) {
        return null;
    }

    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
        return new ArrayList<ISlot>();
    }

    @Override
    public ArrayList<ISlot> getTemporalSlots() {
        return new ArrayList<ISlot>();
    }

    @Override
    public ArrayList<ISlot> getVideoPlayerNonTemporalSlots() {
        return new ArrayList<ISlot>();
    }

    @Override
    public ArrayList<ISlot> getSiteSectionNonTemporalSlots() {
        return new ArrayList<ISlot>();
    }

    // State the callers read back.

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setParameter(String key, Object value, int level) {
        mParameters.put(key, value);
    }

    @Override
    public Object getParameter(String key) {
        return mParameters.get(key);
    }

    @Override
    public void setRequestMode(int mode) {
        mRequestMode = mode;
    }

    @Override
    public int getRequestMode() {
        return mRequestMode;
    }

    @Override
    public void setVideoAsset(String customId, double duration, String location, boolean isPrimaryContent,
                              int pageViewRandom, int networkId, int idType, int fallbackId) {
        mVideoLocation = location;
    }

    @Override
    public void setVideoAsset(String customId, double duration, String location, int autoPlayType,
                              int pageViewRandom, int networkId, int idType, int fallbackId, int durationType) {
        mVideoLocation = location;
    }

    @Override
    public String getVideoLocation() {
        return mVideoLocation;
    }

    // Request settings: no request leaves the device, so they are not kept.

    @Override public void setActivityState(int state) { }
    @Override public void setVideoState(int state) { }
    @Override public void registerVideoDisplay(SurfaceView view) { }
    @Override public void registerVideoDisplayBase(FrameLayout base) { }
    @Override public void resetExclusivity() { }
    @Override public void startSubsession(int subsessionToken) { }
    @Override public void setProfile(String profile, String temporal, String videoPlayer, String siteSection) { }
    @Override public void setVisitor(String customId, String ipAddress, int networkId, String idType) { }
    @Override public void setVisitorHttpHeader(String key, String value) { }
    @Override public void setCapability(String capability, int status) { }
    @Override public void setSiteSection(String customId, int pageViewRandom, int networkId, int idType, int fallbackId) { }
    @Override public void setVideoPlayer(int id) { }
    @Override public void setVideoAssetCurrentTimePosition(double position) { }
    @Override public void setRequestDuration(double duration) { }
    @Override public void addKeyValue(String key, String value) { }
    @Override public void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile,
            int cuePointSequence, double maxDuration, String acceptContentType, String blockedContentType,
            double minDuration) { }
    @Override public void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height,
            String slotProfile, boolean acceptPrimaryContentType, String acceptContentType,
            String blockedContentType) { }
    @Override public void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height,
            String slotProfile, boolean acceptPrimaryContentType, String acceptContentType,
            String blockedContentType, int async, String compatibleDimensions) { }
    @Override public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
            String slotProfile, boolean acceptPrimaryContentType, String acceptContentType,
            String blockedContentType) { }
    @Override public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
            String slotProfile, boolean acceptPrimaryContentType, String acceptContentType,
            String blockedContentType, int async, String compatibleDimensions) { }
    @Override public void addRenderer(String url, String creativeApi, String contentType, String rendererType,
            String slotType, HashMap<String, Object> parameters) { }
    @Override public void addRenderer(String url, String baseUnit, String adUnit, String contentType,
            String slotType, String creativeApi, HashMap<String, Object> parameters) { }
    @Override public void notifyUserAction(int actionId) { }
    @Override public void loadExtension(String extensionName) { }

    private static class Event implements IEvent {

        private final String mType;
        private final HashMap<String, Object> mData;

        Event(String type, HashMap<String, Object> data) {
            mType = type;
            mData = data;
        }

        @Override
        public String getType() {
            return mType;
        }

        @Override
        public HashMap<String, Object> getData() {
            return mData;
        }
    }
}
