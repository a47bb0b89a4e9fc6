/*
 * Forwards every Settings call to a wrapped Settings object, so a subclass can override selected
 * methods and leave the rest as they are. Each forwarder reaches the wrapped object through
 * getDelegate(), which means overriding getDelegate redirects all of them. The delegate comes from
 * the constructor, has no setter, and must be non-null for any call to succeed.
 */
package com.torlator.awe.freewheel;

public class FreeWheelSettingsDecorator implements FreeWheel.Settings
{
    private FreeWheel.Settings delegate;

    /**
     * The single access point used by every forwarding method below.
     */
    protected FreeWheel.Settings getDelegate()
    {
        return this.delegate;
    }

    public FreeWheelSettingsDecorator(final FreeWheel.Settings delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public int getNetworkID()
    {
        return getDelegate().getNetworkID();
    }

    @Override
    public String getAdminURL()
    {
        return getDelegate().getAdminURL();
    }

    @Override
    public String getServerURL()
    {
        return getDelegate().getServerURL();
    }

    @Override
    public String getProfileDescriptor()
    {
        return getDelegate().getProfileDescriptor();
    }

    @Override
    public String getSiteSectionID()
    {
        return getDelegate().getSiteSectionID();
    }

    @Override
    public int getMaxAdsPerSlot()
    {
        return getDelegate().getMaxAdsPerSlot();
    }

    @Override
    public Assignment getSlotAssignment()
    {
        return getDelegate().getSlotAssignment();
    }

    @Override
    public int getSlotCount()
    {
        return getDelegate().getSlotCount();
    }

    @Override
    public int getSiteSectionNetworkID()
    {
        return getDelegate().getSiteSectionNetworkID();
    }

    @Override
    public int getVideoAssetNetworkID()
    {
        return getDelegate().getVideoAssetNetworkID();
    }

    /**
     * Forwarded instead of computed from getSlotAssignment here. A subclass that overrides only
     * getSlotAssignment therefore leaves this result and useAutoSlotAssignment unchanged.
     */
    @Override
    public boolean useManualSlotAssignment()
    {
        return getDelegate().useManualSlotAssignment();
    }

    @Override
    public boolean useAutoSlotAssignment()
    {
        return getDelegate().useAutoSlotAssignment();
    }

    /**
     * Same reasoning applies: the comparison runs in the delegate, against the delegate's own
     * assignment.
     */
    @Override
    public boolean isSlotAssignment(Assignment slotAssignment)
    {
        return getDelegate().isSlotAssignment(slotAssignment);
    }

    @Override
    public void configure(FreeWheel.VideoConfiguration videoConfiguration)
    {
        // The delegate decides which ID and duration reach the video's configure hook.
        getDelegate().configure(videoConfiguration);
    }
}
