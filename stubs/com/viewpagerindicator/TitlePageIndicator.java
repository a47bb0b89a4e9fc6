// Stand-in for ViewPagerIndicator's TitlePageIndicator (com.viewpagerindicator.TitlePageIndicator): a strip above a
// ViewPager that shows the current page's title in the middle and its neighbours' titles at the sides, following
// the pager as it scrolls. Page changes are passed on to the listener given to setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * This stub has no touch handling, unlike the library, where tapping beside the centre title moves
 * to the neighbouring page.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        mPaint.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    /**
     * Unlike the library, which throws IllegalStateException when the pager has no adapter, this
     * stub binds any pager; with no adapter, onDraw then draws nothing.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    /** Call when the pager's adapter changed its pages or titles. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * mPadding)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws at most four titles, a third of the width apart, with the nearest one bold; unlike the
     * library it draws no footer line or indicator and does not clip titles at the edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = getPaddingTop() + mPadding - metrics.ascent;
        float width = getWidth();
        // The page at mCurrentPage sits mPageOffset of a third of the width left of the middle; each neighbour a
        // third further out.
        for (int page = mCurrentPage - 1; page <= mCurrentPage + 2; page++) {
            if (page < 0 || page >= adapter.getCount()) {
                continue;
            }
            float centre = width / 2 + (page - mCurrentPage - mPageOffset) * width / 3;
            if (centre < 0 || centre > width) {
                continue;
            }
            boolean current = page == Math.round(mCurrentPage + mPageOffset);
            mPaint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mPaint.setAlpha(current ? 255 : 140);
            CharSequence title = adapter.getPageTitle(page);
            canvas.drawText(title != null ? title.toString() : "", centre, baseline, mPaint);
        }
    }
}
