/*
 * Extends ViewPager with a switch that turns off swipe handling, a fan-out of page change events
 * to many listeners, a way to replace the internal scroller, and control over the attach callback.
 * One internal listener is registered with the base class in init and forwards each event to every
 * listener in a set, so setOnPageChangeListener adds rather than replaces. The scroller is swapped
 * through a private field that is looked up once when the class loads. The mIsAttached flag
 * absorbs repeated attach calls, and onDetachedFromWindow clears it.
 */
package com.torlator.aweref.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.torlator.log.Logger;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class BetterViewPager extends ViewPager {

    private static final Logger LOGGER = new Logger(BetterViewPager.class.getSimpleName());

    /**
     * This is a HashSet, so adding the same listener twice registers it once, and the order in
     * which listeners are called is not defined.
     */
    private Set<OnPageChangeListener> mOnPageChangeListeners = new HashSet<OnPageChangeListener>();
    private boolean mIsAttached = false;
    private boolean mRestoreStateOnAttached = true;
    private boolean mIsScrollingEnabled = true;
    private static Field sScrollerField;

    static {
        try {
            // Looks up ViewPager's private mScroller field; if it is absent, class loading fails
            // with a RuntimeException, so no instance can be created.
            sScrollerField = ViewPager.class.getDeclaredField("mScroller");
            sScrollerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (IllegalArgumentException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (OnPageChangeListener onPageChangeListener : mOnPageChangeListeners) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public BetterViewPager(Context context) {
        super(context);
        init();
    }

    public BetterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Calls the super method directly because this class's own setOnPageChangeListener only
        // adds to the set, and the base class must hold the forwarding listener.
        super.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is disabled this returns false, so the pager consumes no touches and
        // swipes do nothing; onInterceptTouchEvent does the same, so children keep their events.
        return mIsScrollingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mIsScrollingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setScrollingEnabled(boolean enabled) {
        mIsScrollingEnabled = enabled;
    }

    public boolean isScrollingEnabled() {
        return mIsScrollingEnabled;
    }

    public void setScroller(Scroller scrollerMock) {
        try {
            // Replaces the base class's scroller on this instance; errors are logged rather than
            // thrown.
            sScrollerField.set(this, scrollerMock);
        } catch (IllegalAccessException e) {
            LOGGER.wtf(e.getMessage());
        } catch (IllegalArgumentException e) {
            LOGGER.wtf(e.getMessage());
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        LOGGER.v("[setAdapter]");
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        // Repeated attach calls are ignored; super is only called when state restoring is enabled.
        LOGGER.v("[onAttachedToWindow]");
        if (mIsAttached) {
            LOGGER.v("Suppressing additional call to onAttachedToWindow!");
        } else if (mRestoreStateOnAttached) {
            super.onAttachedToWindow();
        }
        // The flag is set even when super was skipped, so any later attach is suppressed until
        // onDetachedFromWindow clears it.
        this.mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        LOGGER.v("[onDetachedFromWindow]");
        super.onDetachedFromWindow();
        this.mIsAttached = false;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // A null listener is ignored, and a non-null one joins the set, so earlier listeners keep
        // receiving events.
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageListener(OnPageChangeListener pageListener) {
        mOnPageChangeListeners.remove(pageListener);
    }

    public boolean restoreStateOnAttached() {
        return mRestoreStateOnAttached;
    }

    public void setRestoreStateOnAttached(boolean restoreStateOnAttached) {
        mRestoreStateOnAttached = restoreStateOnAttached;
    }

}
