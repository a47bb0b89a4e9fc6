// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IAdContext): one ad request context; the method set
// is the one com.torlator.awe.freewheel.IAdContextDecorator implements.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public interface IAdContext {

    IConstants getConstants();

    IAdManager getAdManager();

    void registerVideoDisplay(SurfaceView view);

    void registerVideoDisplayBase(FrameLayout base);

    void resetExclusivity();

    void startSubsession(int subsessionToken);

    void setActivity(Activity activity);

    Activity getActivity();

    void setActivityState(int state);

    void setVideoState(int state);

    void setParameter(String key, Object value, int level);

    Object getParameter(String key);

    void setProfile(String profile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
                    String defaultSiteSectionSlotProfile);

    void setVisitor(String customId, String ipAddress, int networkId, String idType);

    void setVisitorHttpHeader(String key, String value);

    void setCapability(String capability, int status);

    void setSiteSection(String customId, int pageViewRandom, int networkId, int idType, int fallbackId);

    void setVideoPlayer(int id);

    void setVideoAsset(String customId, double duration, String location, boolean isPrimaryContent,
                       int pageViewRandom, int networkId, int idType, int fallbackId);

    void setVideoAsset(String customId, double duration, String location, int autoPlayType, int pageViewRandom,
                       int networkId, int idType, int fallbackId, int durationType);

    void setVideoAssetCurrentTimePosition(double position);

    String getVideoLocation();

    void setRequestMode(int mode);

    int getRequestMode();

    void setRequestDuration(double duration);

    void addKeyValue(String key, String value);

    void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile,
                         int cuePointSequence, double maxDuration, String acceptContentType,
                         String blockedContentType, double minDuration);

    void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile,
                                       boolean acceptPrimaryContentType, String acceptContentType,
                                       String blockedContentType);

    void addVideoPlayerNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile,
                                       boolean acceptPrimaryContentType, String acceptContentType,
                                       String blockedContentType, int async, String compatibleDimensions);

    void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile,
                                       boolean acceptPrimaryContentType, String acceptContentType,
                                       String blockedContentType);

    void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height, String slotProfile,
                                       boolean acceptPrimaryContentType, String acceptContentType,
                                       String blockedContentType, int async, String compatibleDimensions);

    ISlot getSlotByCustomId(String customId);

    ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    ArrayList<ISlot> getTemporalSlots();

    ArrayList<ISlot> getVideoPlayerNonTemporalSlots();

    ArrayList<ISlot> getSiteSectionNonTemporalSlots();

    void addRenderer(String url, String creativeApi, String contentType, String rendererType, String slotType,
                     HashMap<String, Object> parameters);

    void addRenderer(String url, String baseUnit, String adUnit, String contentType, String slotType,
                     String creativeApi, HashMap<String, Object> parameters);

    void submitRequest(double timeoutSeconds);

    void addEventListener(String eventType, IEventListener listener);

    void removeEventListener(String eventType, IEventListener listener);

    void dispatchEvent(IEvent event);

    void notifyUserAction(int actionId);

    void loadExtension(String extensionName);

    void dispose();
}
