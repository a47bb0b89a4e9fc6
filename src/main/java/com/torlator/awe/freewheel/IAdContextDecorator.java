/*
 * Wraps an IAdContext and forwards nearly every call to it unchanged, so a subclass can override
 * single methods. getSlotsByTimePositionClass returns each slot wrapped in an ISlotDecorator that
 * also receives this decorator. The other slot getters return raw slots, and the two decorateIt
 * helpers apply the same wrapping to those, skipping slots that are already wrapped. The delegate
 * comes from the constructor or from wrap and cannot be replaced afterwards, and the forwarding
 * methods read the field directly.
 */
package com.torlator.awe.freewheel;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class IAdContextDecorator implements IAdContext
{
    /**
     * Same as the one-argument constructor. Each call builds a new wrapper, so wrapping one
     * context twice gives two distinct decorators over the same delegate.
     */
    public static IAdContextDecorator wrap(final IAdContext adContext)
    {
        return new IAdContextDecorator(adContext);
    }

    // region Members

    private IAdContext delegate;

    // endregion

    // region Constructors

    public IAdContextDecorator()
    { }

    /**
     * The delegate must be non-null before any forwarding method runs. The no-argument constructor
     * above leaves it unset.
     */
    public IAdContextDecorator(final IAdContext delegate)
    {
        this.delegate = delegate;
    }

    // endregion

    protected IAdContext getDelegate()
    {
        // Gives subclasses the wrapped context. The overrides below read the field directly, so
        // overriding this method does not redirect them.
        return this.delegate;
    }

    // region IAdContext Implementation

    @Override
    public IConstants getConstants()
    {
        // Constants come from the delegate, so values such as ID_TYPE_CUSTOM match the ones the
        // wrapped context expects.
        return delegate.getConstants();
    }

    @Override
    public void registerVideoDisplay(SurfaceView vdv)
    {
        // Intentionally not forwarded to the delegate.
    }

    @Override
    public void resetExclusivity()
    {
        delegate.resetExclusivity();
    }

    @Override
    public void startSubsession(int subsessionToken)
    {
        delegate.startSubsession(subsessionToken);
    }

    @Override
    public void setActivity(Activity activity)
    {
        // The activity is held only by the delegate, so getActivity returns whatever was last set,
        // whether through this wrapper or on the delegate directly.
        delegate.setActivity(activity);
    }

    @Override
    public Activity getActivity()
    {
        return delegate.getActivity();
    }

    @Override
    public void setActivityState(int state)
    {
        // State values are passed on without any checking; the same holds for setVideoState.
        delegate.setActivityState(state);
    }

    @Override
    public void setVideoState(int state)
    {
        delegate.setVideoState(state);
    }

    @Override
    public void setParameter(String key, Object value, int scope)
    {
        // The scope reaches the delegate unchanged. getParameter takes only a key, so the delegate
        // decides which scope a read resolves.
        delegate.setParameter(key, value, scope);
    }

    @Override
    public void setProfile( String profile
                          , String defaultTempSlotProfile
                          , String defaultPlayerProfile
                          , String defaultSiteSectionProfile)
    {
        // All four strings reach the delegate in the same order. FreeWheel.newContext calls this
        // with the profile descriptor and three nulls.
        delegate.setProfile( profile
                           , defaultTempSlotProfile
                           , defaultPlayerProfile
                           , defaultSiteSectionProfile);
    }

    @Override
    public void setVisitor(String customId, String ipAddress, int networkId, String idType)
    {
        delegate.setVisitor(customId, ipAddress, networkId, idType);
    }

    @Override
    public void setVisitorHttpHeader(String key, String value)
    {
        delegate.setVisitorHttpHeader(key, value);
    }

    @Override
    public void setCapability(String type, int capacity)
    {
        delegate.setCapability(type, capacity);
    }

    @Override
    public void setSiteSection( String customId
                              , int pageViewRandom
                              , int networkId
                              , int idType
                              , int fallbackId )
    {
        // FreeWheel.newContext passes the settings' site section ID, a random page-view value from
        // 0 to Integer.MAX_VALUE - 1, network 0, the custom ID type and fallback 0.
        delegate.setSiteSection( customId, pageViewRandom, networkId, idType, fallbackId );
    }

    @Override
    public void setVideoPlayer(int ID)
    {
        delegate.setVideoPlayer(ID);
    }

    /**
     * This overload is chosen by the boolean isPrimaryContent. The one below takes an int
     * autoPlayType in that position and adds durationType at the end.
     */
    @Override
    public void setVideoAsset( String customId
                             , double duration
                             , String videoAssetLocation
                             , boolean isPrimaryContent
                             , int pageViewRandom
                             , int networkId
                             , int idType
                             , int fallbackId )
    {
        delegate.setVideoAsset( customId
                              , duration
                              , videoAssetLocation
                              , isPrimaryContent
                              , pageViewRandom
                              , networkId
                              , idType
                              , fallbackId );
    }

    @Override
    public void setVideoAsset( String customId
                             , double duration
                             , String location
                             , int autoPlayType
                             , int pageViewRandom
                             , int networkId
                             , int idType
                             , int fallbackId
                             , int durationType )
    {
        // Nine values are forwarded in declaration order, with durationType last, to the
        // delegate's matching overload.
        delegate.setVideoAsset( customId
                              , duration
                              , location
                              , autoPlayType
                              , pageViewRandom
                              , networkId
                              , idType
                              , fallbackId
                              , durationType );
    }

    @Override
    public void setVideoAssetCurrentTimePosition(double currentPosition)
    {
        delegate.setVideoAssetCurrentTimePosition(currentPosition);
    }

    @Override
    public void setRequestMode(int mode)
    {
        delegate.setRequestMode(mode);
    }

    @Override
    public void setRequestDuration(double duration)
    {
        delegate.setRequestDuration(duration);
    }

    @Override
    public void addKeyValue(String key, String value)
    {
        delegate.addKeyValue(key, value);
    }

    /**
     * Arguments are forwarded in declaration order. maxDuration comes before slotTypes and
     * blackKeys while minDuration comes last, so callers must keep to this order when passing the
     * two durations.
     */
    @Override
    public void addTemporalSlot( String customId
                               , String adUnit
                               , double timePosition
                               , String slotProfile
                               , int cuePointSequence
                               , double maxDuration
                               , String slotTypes
                               , String blackKeys
                               , double minDuration )
    {
        delegate.addTemporalSlot( customId
                                , adUnit
                                , timePosition
                                , slotProfile
                                , cuePointSequence
                                , maxDuration
                                , slotTypes
                                , blackKeys
                                , minDuration );
    }

    @Override
    public void addVideoPlayerNonTemporalSlot( String customId
                                             , String adUnit
                                             , int width
                                             , int height
                                             , String slotProfile
                                             , boolean acceptPrimaryContentType
                                             , String slotTypes
                                             , String blackKeys )
    {
        delegate.addVideoPlayerNonTemporalSlot( customId
                                              , adUnit
                                              , width
                                              , height
                                              , slotProfile
                                              , acceptPrimaryContentType
                                              , slotTypes
                                              , blackKeys);
    }

    /**
     * The ten-argument form adds async and compatibleDimensions. Each overload forwards to the
     * delegate overload with the same parameters.
     */
    @Override
    public void addVideoPlayerNonTemporalSlot( String customId
                                             , String adUnit
                                             , int width
                                             , int height
                                             , String slotProfile
                                             , boolean acceptPrimaryContentType
                                             , String slotTypes
                                             , String blackKeys
                                             , int async
                                             , String compatibleDimensions )
    {
        delegate.addVideoPlayerNonTemporalSlot( customId
                                              , adUnit
                                              , width
                                              , height
                                              , slotProfile
                                              , acceptPrimaryContentType
                                              , slotTypes
                                              , blackKeys
                                              , async
                                              , compatibleDimensions );
    }

    @Override
    public void addSiteSectionNonTemporalSlot( String customId
                                             , String adUnit
                                             , int width
                                             , int height
                                             , String slotProfile
                                             , boolean acceptPrimaryContentType
                                             , String slotTypes
                                             , String blackKeys
                                             , int async
                                             , String compatibleDimensions )
    {
        delegate.addSiteSectionNonTemporalSlot( customId
                                              , adUnit
                                              , width
                                              , height
                                              , slotProfile
                                              , acceptPrimaryContentType
                                              , slotTypes
                                              , blackKeys
                                              , async
                                              , compatibleDimensions );
    }

    /**
     * Eight-argument form next to the ten-argument one above. It forwards to the delegate's
     * eight-argument overload.
     */
    public void addSiteSectionNonTemporalSlot( String customId
                                             , String adUnit
                                             , int width
                                             , int height
                                             , String slotProfile
                                             , boolean acceptPrimaryContentType
                                             , String slotTypes
                                             , String blackKeys )
    {
        delegate.addSiteSectionNonTemporalSlot( customId
                                              , adUnit
                                              , width
                                              , height
                                              , slotProfile
                                              , acceptPrimaryContentType
                                              , slotTypes
                                              , blackKeys );
    }

    @Override
    public ISlot getSlotByCustomId(String customId)
    {
        // Returns the delegate's slot unwrapped, unlike getSlotsByTimePositionClass. Pass it to
        // decorateIt(ISlot) to get the wrapped form.
        return delegate.getSlotByCustomId(customId);
    }

    /**
     * Each call builds a new list of new ISlotDecorator objects, one per slot and in the same
     * order, each given the slot and this decorator. For example, three slots at a cue point give
     * three wrappers, and a second call gives three different wrapper objects. Slots that are
     * already wrapped are not skipped here, unlike in decorateIt. The delegate's list is read but
     * not changed, and it must not be null.
     */
    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(int cuePoint)
    {
        final ArrayList<ISlot> rawSlots = delegate.getSlotsByTimePositionClass(cuePoint);
        final ArrayList<ISlot> decoratedSlots = new ArrayList<ISlot>();

        for (final ISlot rawSlot : rawSlots)
        {
            decoratedSlots.add( new ISlotDecorator(rawSlot, this) );
        }

        return decoratedSlots;
    }

    @Override
    public ArrayList<ISlot> getTemporalSlots()
    {
        // Raw slots with no wrapping; the same holds for the two non-temporal getters below.
        // decorateIt(ArrayList) can wrap any of these lists in place.
        return delegate.getTemporalSlots();
    }

    @Override
    public ArrayList<ISlot> getVideoPlayerNonTemporalSlots()
    {
        return delegate.getVideoPlayerNonTemporalSlots();
    }

    @Override
    public ArrayList<ISlot> getSiteSectionNonTemporalSlots()
    {
        return delegate.getSiteSectionNonTemporalSlots();
    }

    @Override
    public void submitRequest(double timeout)
    {
        // The timeout is passed as given, and this wrapper adds no waiting of its own.
        delegate.submitRequest(timeout);
    }

    @Override
    public void addRenderer( String rendererUrl
                           , String creativeLocation
                           , String type
                           , String rendererType
                           , String slotTypes
                           , HashMap<String, Object> parameters )
    {
        delegate.addRenderer( rendererUrl
                            , creativeLocation
                            , type
                            , rendererType
                            , slotTypes
                            , parameters );
    }

    /**
     * The seven-argument form splits the renderer's targeting into baseUnit, adUnit, contentType,
     * slotType and creativeAPI, and is otherwise forwarded like the six-argument one.
     */
    @Override
    public void addRenderer(String url, String baseUnit, String adUnit, String contentType, String slotType, String creativeAPI, HashMap<String, Object> parameters)
    {
        delegate.addRenderer(url, baseUnit, adUnit, contentType, slotType, creativeAPI, parameters);
    }

    @Override
    public void addEventListener(String eventType, IEventListener listener)
    {
        // Listeners are registered on the delegate itself, so they receive the delegate's events,
        // including those passed through dispatchEvent on this wrapper.
        delegate.addEventListener(eventType, listener);
    }

    @Override
    public void removeEventListener(String eventType, IEventListener listener)
    {
        delegate.removeEventListener(eventType, listener);
    }

    @Override
    public void dispatchEvent(IEvent event)
    {
        delegate.dispatchEvent(event);
    }

    @Override
    public void dispose()
    {
        // Disposes the delegate, but this wrapper keeps its reference, so no forwarding call
        // should follow.
        delegate.dispose();
    }

    @Override
    public String getVideoLocation()
    {
        return delegate.getVideoLocation();
    }

    @Override
    public Object getParameter(String key)
    {
        return delegate.getParameter(key);
    }

    @Override
    public IAdManager getAdManager()
    {
        return delegate.getAdManager();
    }

    @Override
    public int getRequestMode()
    {
        return delegate.getRequestMode();
    }

    @Override
    public void notifyUserAction(int actionId)
    {
        delegate.notifyUserAction(actionId);
    }

    @Override
    public void loadExtension(String extensionName)
    {
        delegate.loadExtension(extensionName);
    }

    @Override
    public void registerVideoDisplayBase(FrameLayout vdv)
    {
        // Unlike registerVideoDisplay above, this frame-layout registration does reach the
        // delegate.
        delegate.registerVideoDisplayBase(vdv);
    }

    // endregion

    public void decorateIt(final ArrayList<ISlot> rawSlots)
    {
        // Replaces each unwrapped entry of the given list in place, keeping its size and order.
        // For example, [A, D, B] with D already an ISlotDecorator becomes [wrapped A, D, wrapped
        // B].
        for (final ISlot rawSlot : rawSlots)
        {
            // Already Decorated
            if (rawSlot instanceof ISlotDecorator) { continue; }

            // indexOf finds the position to replace. ArrayList.set does not change the list's
            // structure, so the for-each iterator continues without a
            // ConcurrentModificationException.
            final int slotIndex = rawSlots.indexOf(rawSlot);
            final ISlot decorated = new ISlotDecorator(rawSlot, this);

            rawSlots.set(slotIndex, decorated);
        }
    }

    /**
     * A slot that is already wrapped comes back as the same object, so repeated calls never stack
     * wrappers.
     */
    public ISlot decorateIt(final ISlot rawSlot)
    {
        return (rawSlot instanceof ISlotDecorator) ? rawSlot : new ISlotDecorator(rawSlot, this);
    }
}
