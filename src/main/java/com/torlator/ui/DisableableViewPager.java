package com.torlator.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A custom view pager that can be disabled
 */
public class DisableableViewPager extends ViewPager
{
    /**
     * While true, the pager neither intercepts nor handles touches, so swipes no longer change
     * pages. Child views still receive their own touches.
     */
    private boolean mDisabled = false;

    public DisableableViewPager(Context context)
    {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * after calling this function, the view pager will stop intercepting touches
     */
    public void disable()
    {
        mDisabled = true;
    }

    /**
     * allow view pager to intercept touches again
     */
    public void enable()
    {
        mDisabled = false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Ignore touches while disabled
        return mDisabled ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false leaves the event unconsumed by the pager.
        return mDisabled ? false : super.onTouchEvent(ev);
    }
}
