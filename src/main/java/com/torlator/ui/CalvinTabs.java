package com.torlator.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torlator.shared.R;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This view allows you to define a list of tabs (which are actually just views) (or buttons with drawable
 * backgrounds) and select them using a drawable that animates between positions. The view will receive a
 * callback via TabListener when a new tab is selected. Callbacks can be received by setting:
 * 		public void setTabListener(TabListener listener)
 *
 * You can either set a tab that's selected by default using xml, or pass in the index of the tab that should
 * be selected programmatically with the function:
 * 		public void selectTab(int position)
 *
 * Tabs should be equally sized, using a 0dp width and a weight of 1 for each child.
 *
 *
 * The root linear layout child supports the following custom XML parameters:
 *			CalvinTabs_selectorDrawable
 *				- resource id of the selector drawable
 *			CalvinTabs_animationDuration
 *				- duration of animation in ms (default is 250)
 *			CalvinTabs_drawSelectorOnTop
 *				- should the selector be drawn on top of the tab views (default is false)
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CalvinTabs extends LinearLayout
{
    private final static String TAG = CalvinTabs.class.getSimpleName();

    private static final int DEFAULT_ANIMATION_DURATION_MS = 250;

    // child views that we shouldn't consider as a tab must have their tag set to NOT_A_TAB_TAG
    public static final String NOT_A_TAB_TAG = "notATab";

    /**
     * Direct children in child order, minus those tagged NOT_A_TAB_TAG. Positions in this list are
     * the tab indexes reported to TabListener.
     */
    private ArrayList<View> mTabViews = new ArrayList<View>();
    private Drawable mSelectorDrawable;

    /* onClick listener for tab views */
    private View.OnClickListener mTabClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onClickedTab(v);
        }
    };

    /**
     * Index into mTabViews. It must be in range whenever a layout pass runs with at least one tab,
     * because onLayout reads it with get().
     */
    private int mSelectedTabIndex = 0;
    /**
     * Left edge of the selector in this view's coordinates. Layout and AnimatorTarget write it,
     * and drawSelector reads it.
     */
    private float mSelectorX;

    private int mSelectorHeight;
    private int mSelectorWidth;

    private boolean mDrawSelectorOnTop = false;

    /* resource id for the selector drawable. set by custom xml attribute CalvinTabs_selectorDrawable */
    private int mSelectorDrawableId;

    /* object that receives tab select callbacks */
    private WeakReference<TabListener> mTabListener = new WeakReference<TabListener>(null);

    /* animator that moves the selector */
    private ObjectAnimator mAnimator;
    /* object to animate with animator */
    protected AnimatorTarget mAnimatorTarger = new AnimatorTarget();

    private int mAnimationDuration = DEFAULT_ANIMATION_DURATION_MS;


    public CalvinTabs(Context context)
    {
        super(context);
        init(null, 0);
    }

    public CalvinTabs(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public CalvinTabs( Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    /**
     * init custom properties
     * @param attrs attributes from custom parameters in xml
     */
    private void init(AttributeSet attrs, int defStyle)
    {
        // Load attributes
        if (attrs != null)
        {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.CalvinTabs);

            // -1 means no drawable was given. onFinishInflate then falls back to a gray
            // ColorDrawable.
            mSelectorDrawableId = a.getResourceId(
                    R.styleable.CalvinTabs_selectorDrawable, -1);

            mAnimationDuration = a.getInt(R.styleable.CalvinTabs_animationDuration, DEFAULT_ANIMATION_DURATION_MS);

            mDrawSelectorOnTop = a.getBoolean(R.styleable.CalvinTabs_drawSelectorOnTop, false);


            // The TypedArray must be recycled only after every attribute has been read.
            a.recycle();
        }
    }

    /**
     * set object to receive callback when tab is selected
     */
    public void setTabListener(TabListener listener)
    {
        // Only a weak reference is kept, so the caller must hold the listener strongly or
        // callbacks stop once it is collected.
        mTabListener = new WeakReference<TabListener>(listener);
    }

    /**
     * select the given tab
     */
    public void selectTab(int position)
    {
        mSelectedTabIndex = position;
        // Throws IndexOutOfBoundsException when position is outside the tab list, including before
        // findTabViews has run.
        View tabView = mTabViews.get(mSelectedTabIndex);
        if (tabView != null)
        {
            // Takes the same path as a tap, so the listener is notified and the selector animates.
            mTabClickListener.onClick(tabView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findTabViews();

        if (mSelectorDrawableId == -1)
        {
            Log.w(TAG, "selectorDrawable wasn't set");
            mSelectorDrawable = new ColorDrawable(Color.GRAY);
        }
        else
        {
            mSelectorDrawable = getContext().getResources().getDrawable(mSelectorDrawableId);
        }
    }

    /**
     * find all tab views and set their on click listeners (there should only be one layer of views at this time)
     */
    public void findTabViews()
    {
        // Clearing first lets repeated calls rebuild the list without duplicates. Only direct
        // children are scanned, so nested views never become tabs.
        mTabViews.clear();

        for (int c = 0; c < getChildCount(); c++)
        {
            View child = getChildAt(c);
            if (!NOT_A_TAB_TAG.equals(child.getTag()))
            {
                mTabViews.add(child);
                validateLayoutParams(child);
            }
        }

        for (View tab : mTabViews)
        {
            tab.setOnClickListener(mTabClickListener);
        }
    }

    /**
     * check out tab views layout params and warn if they don't conform to rules
     * @param child tab view
     */
    private void validateLayoutParams(View child)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        // This only warns, and the tab is still used. The selector takes the size of whichever tab
        // is selected, so tabs of unequal size give a mismatched selector.
        if (params.width != 0 || params.weight != 1)
        {
            Log.w(TAG, "all tabs should be equal size and weight");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // With no tabs there is nothing to size or align, and get() would throw.
        if (mTabViews.size() == 0)
        {
            return;
        }

        View selectedTab = mTabViews.get(mSelectedTabIndex);

        // Selector size is refreshed only when the layout bounds changed. The drawable's bounds
        // start at 0,0, and drawSelector translates it into place.
        if (changed && mTabViews.size() != 0)
        {
            selectedTab.setSelected(true);

            // save width and height for drawing the selector
            mSelectorWidth = selectedTab.getMeasuredWidth();
            mSelectorHeight = selectedTab.getMeasuredHeight();

            mSelectorDrawable.setBounds(0, 0, mSelectorWidth, mSelectorHeight);
        }

        // keep the selector aligned with the selected tab when the layout moved it
        if (mSelectorX != selectedTab.getX())
        {
            if (mAnimator != null)
            {
                mAnimator.cancel();
                mAnimator = null;
            }
            mSelectorX = selectedTab.getX();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Drawing before super.dispatchDraw puts the selector behind the children; drawing after
        // puts it over them.
        if (mDrawSelectorOnTop)
        {
            super.dispatchDraw(canvas);
            drawSelector(canvas);
        }
        else
        {
            drawSelector(canvas);
            super.dispatchDraw(canvas);
        }
    }

    /**
     * draw selector at position provided by mSelectorX
     */
    private void drawSelector(Canvas canvas)
    {
        if (mSelectorDrawable != null)
        {
            canvas.save();
            // Offsetting by top padding lines the selector up with the tabs' top edge.
            canvas.translate(mSelectorX, getPaddingTop());
            mSelectorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * reset the selected state of all tab views, call listeners, start animation
     * @param v tab view that was clicked
     */
    protected void onClickedTab(View v)
    {
        for (int i = 0; i < mTabViews.size(); i++)
        {
            View tabView = mTabViews.get(i);
            if (v == tabView)
            {
                // A view not in mTabViews leaves the index unchanged but still deselects every
                // tab.
                mSelectedTabIndex = i;
                tabView.setSelected(true);
            }
            else
            {
                tabView.setSelected(false);
            }
        }

        TabListener listener = mTabListener.get();
        if (listener != null)
        {
            // The listener runs before the animation starts, so mSelectorX still holds the old
            // position during the callback.
            listener.onTabSelected(this, mSelectedTabIndex, v);
        }

        animatorSelectorToTab(v);
    }

    /**
     * animate selector from its current position to the tab that was clicked
     */
    private void animatorSelectorToTab(View clickedView)
    {
        // Cancelling keeps an earlier animation from writing mSelectorX alongside the new one.
        if (mAnimator != null && mAnimator.isRunning())
        {
            mAnimator.cancel();
            mAnimator = null;
        }

        // Given a single value, ObjectAnimator starts from getSelectorOffset(), so a tap
        // mid-animation continues from the selector's current spot. The name is resolved by
        // reflection to get/setSelectorOffset and must match them.
        mAnimator = ObjectAnimator.ofFloat(mAnimatorTarger, "selectorOffset", clickedView.getX());
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.start();
    }


    /**
     * hold info to animate selector
     *
     */
    protected class AnimatorTarget
    {
        @SuppressWarnings("unused") // used by object animator
        public float getSelectorOffset()
        {
            return mSelectorX;
        }

        @SuppressWarnings("unused") // used by object animator
        public void setSelectorOffset(float x)
        {
            // Each animation frame only moves the selector and redraws; no layout pass happens.
            mSelectorX = x;
            invalidate();
        }
    }

    /**
     * callback for when tab has been selected
     */
    public interface TabListener
    {
        /**
         * called when tab is selected
         * @param tabs this view
         * @param tabIndex index of tab that is selected
         * @param selectedTab selected view (duplicate info, using for convenience)
         */
        public void onTabSelected(CalvinTabs tabs, int tabIndex, View selectedTab);
    }
}
