package com.torlator.aweref.fragment.helpers.schedule;

import android.content.Context;
import android.view.View;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.images.ImageManager;

/**
 * The schedule list builder takes the necessary information for building an
 * initialized ScheduleList. It collects the
 * various bits of information that must be injected in order to properly
 * create the adapter for the list, make sure
 * it's initial state and display are configured, and then create the list
 * wrapper object.
 * <p>
 * <b>Because this involves setting up an adapter</b> it must be used on the UI
 * thread.
 * 
 * @see ScheduleList
 */
public abstract class ScheduleListBuilder
{
    private View view;
    private int viewID;
    private View emptyView;
    private Context context;
    private ImageManager images;
    private int state;
    private DailyLineup lineup;
    private AweNavigationCallbacksI callbacks;
    /**
     * Protected so subclass constructors can set it directly; setIsGatingEnabled() does the same.
     */
    protected boolean mIsGatingEnabled;

    public abstract ScheduleList build();

    /**
     * Setters return this for chaining, typed as ScheduleListBuilder. setIsGatingEnabled() returns
     * void and cannot be chained.
     */
    public ScheduleListBuilder setEmptyView(View view)
    {
        this.emptyView = view;
        return this;
    }

    public ScheduleListBuilder setView(View view)
    {
        this.view = view;
        return this;
    }

    public ScheduleListBuilder setViewID(int id)
    {
        this.viewID = id;
        return this;
    }

    public ScheduleListBuilder setContext(Context context)
    {
        this.context = context;
        return this;
    }

    public ScheduleListBuilder setImageManager(ImageManager images)
    {
        this.images = images;
        return this;
    }

    /**
     * Passed to View.setVisibility() in build(). If never set it stays 0, which is View.VISIBLE.
     */
    public ScheduleListBuilder setVisibility(int state)
    {
        this.state = state;
        return this;
    }

    public ScheduleListBuilder setLineup(DailyLineup lineup)
    {
        this.lineup = lineup;
        return this;
    }

    public ScheduleListBuilder setCallbacks(AweNavigationCallbacksI callbacks)
    {
        this.callbacks = callbacks;
        return this;
    }

    public View getView()
    {
        return this.view;
    }

    public int getViewID()
    {
        return this.viewID;
    }

    public View getEmptyView()
    {
        return this.emptyView;
    }

    public Context getContext()
    {
        return this.context;
    }

    public DailyLineup getLineup()
    {
        // With no lineup set, a DailyLineup with null date and null items is created and kept.
        // Adapters then receive a null item list instead of this call returning null.
        return this.lineup = this.lineup == null ? new DailyLineup(null, null) : this.lineup;
    }

    public ImageManager getImageManager()
    {
        return this.images;
    }

    public AweNavigationCallbacksI getCallbacks()
    {
        return this.callbacks;
    }

    public int getVisibility()
    {
        return this.state;
    }

    /**
     * Drops only object references. viewID, visibility and the gating flag survive, so the builder
     * can build again once the view, context and the rest are set anew.
     */
    protected void clear()
    {
        this.emptyView = null;
        this.view = null;
        this.context = null;
        this.images = null;
        this.lineup = null;
        this.callbacks = null;
    }
    
    public void setIsGatingEnabled(boolean isGatingEnabled) {
        mIsGatingEnabled = isGatingEnabled;
    }
    
    public boolean getIsGatingEnabled() {
        return mIsGatingEnabled;
    }
}
