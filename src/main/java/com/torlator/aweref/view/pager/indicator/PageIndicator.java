/*
 * Shows a row or column of indicator views, one per page, with the current one marked activated
 * and spacer views between them. Subclasses supply each indicator through newView, and getView
 * caches the results by index so the same views are reused. Every setter stores its value and
 * calls populate, which rebuilds the children only while the view is attached, so attributes
 * applied in the constructor take effect at onAttachedToWindow. For example, 3 indicators with
 * current item 1 give five children: indicator, spacer, activated indicator, spacer, indicator.
 */
package com.torlator.aweref.view.pager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.torlator.aweref.R;
import com.torlator.log.Logger;

/**
 * When extending, implement {@link #newView(int)} to supply the view for each indicator.
 */
public abstract class PageIndicator extends LinearLayout {

    private static final Logger LOGGER = new Logger(PageIndicator.class.getSimpleName());

    /**
     * Holds the indicator views by index, created on first use and kept across rebuilds; entries
     * beyond the current count stay cached.
     */
    private SparseArray<View> mIndicatorViews = new SparseArray<>();
    private boolean mIsAttachedToWindow;
    private int mNumOfIndicators;
    private int mCurrentItem;
    /**
     * Both LayoutParams objects are shared by every child added with them, so changing width,
     * height or spacing resizes all of those children at the next rebuild.
     */
    private LayoutParams mIndicatorLayoutParams;
    private LayoutParams mSpacerLayoutParams;

    /**
     * Construct a {@link PageIndicator} by calling the super of this constructor, then constructing
     * LayoutParams
     */
    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIndicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSpacerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        init(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        processAttributes(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
        // Builds the children now, because populate calls made while detached did nothing.
        populate();
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    private void processAttributes(AttributeSet attrs) {
        // Reads only the attributes set on the view and applies each through its setter, using the
        // current value as the fallback for each read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PageIndicator);
        int count = a.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.PageIndicator_indicatorCount) {
                setNumberOfIndicators(a.getInteger(attr, mNumOfIndicators));
            } else if (attr == R.styleable.PageIndicator_indicatorSpacing) {
                setIndicatorSpacing(a.getDimensionPixelSize(attr, getIndicatorSpacing()));
            } else if (attr == R.styleable.PageIndicator_indicatorWidth) {
                setIndicatorWidth(a.getDimensionPixelSize(attr, mIndicatorLayoutParams.width));
            } else if (attr == R.styleable.PageIndicator_indicatorHeight) {
                setIndicatorHeight(a.getDimensionPixelSize(attr, mIndicatorLayoutParams.width));
            } else if (attr == R.styleable.PageIndicator_selectedItem) {
                setCurrentItem(a.getInteger(attr, mCurrentItem));
            }
        }

        a.recycle();
    }

    public void setNumberOfIndicators(int numberOfIndicators) {
        mNumOfIndicators = numberOfIndicators;
        populate();
    }

    public int getNumberOfIndicators() {
        return mNumOfIndicators;
    }

    public void setIndicatorHeight(int height) {
        mIndicatorLayoutParams.height = height;
        populate();
    }

    public void setIndicatorWidth(int width) {
        mIndicatorLayoutParams.width = width;
        populate();
    }

    public void setIndicatorSpacing(int pixels) {
        // Spacing goes on the axis the layout runs along, and the other axis gets 0. The choice
        // uses the orientation at call time, and getIndicatorSpacing reads the axis for the
        // current orientation.
        if (getOrientation() == HORIZONTAL) {
            mSpacerLayoutParams.height = 0;
            mSpacerLayoutParams.width = pixels;
        } else {
            mSpacerLayoutParams.height = pixels;
            mSpacerLayoutParams.width = 0;
        }
        populate();
    }

    public int getIndicatorSpacing() {
        return (getOrientation() == HORIZONTAL) ? mSpacerLayoutParams.width : mSpacerLayoutParams.height;
    }

    public void setCurrentItem(int index) {
        mCurrentItem = index;
        populate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public View getView(int index) {
        View view = mIndicatorViews.get(index);
        // newView runs once per index; a null from it is rejected with IllegalArgumentException
        // before anything is cached.
        if (mIndicatorViews.get(index) == null) {
            view = newView(index);
            if (view == null) {
                throw new IllegalArgumentException("#newView must return a view!");
            }

            mIndicatorViews.put(index, view);
        }
        return view;
    }

    public abstract View newView(int index);

    protected void populate() {
        if (mIsAttachedToWindow) {
            // Removing all children first lets the cached indicator views be added again without
            // still having a parent.
            removeAllViews();
            for (int i = 0; i < mNumOfIndicators; i++) {
                View indicatorView = getView(i);
                // Only the indicator at mCurrentItem is activated; an index outside 0 to count-1
                // leaves none activated.
                indicatorView.setActivated(i == mCurrentItem);
                addView(indicatorView, mIndicatorLayoutParams);
                // A spacer follows every indicator but the last, so n indicators get n-1 newly
                // created spacer views.
                if (i + 1 < mNumOfIndicators) {
                    addView(new View(getContext()), mSpacerLayoutParams);
                }
            }
            requestLayout();
        }
    }

}
