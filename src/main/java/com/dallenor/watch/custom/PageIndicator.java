/*
 * Drives a row of dots for a ViewPager. The constructor registers the indicator as the pager's
 * page-change listener. Callers set the page count, then call refresh to rebuild the dots and mark
 * the current page. onPageSelected re-marks the dots as the user pages. getSelectedDot reads the
 * mark back from the dots' alpha. setPageCount alone changes nothing on screen until refresh runs.
 */
package com.dallenor.watch.custom;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one per item, the current one opaque. The pager's page is taken
 * modulo the count, so a pager that repeats its items shows the item's dot.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {
    private static final float INACTIVE_ALPHA = 0.4f;

    private final Context context;
    private final LinearLayout layout;
    private final ViewPager viewPager;
    @DrawableRes
    private final int dotResource;
    /**
     * Starts at 0, so a refresh before setPageCount draws no dots.
     */
    private int pageCount;

    public PageIndicator(Context context, LinearLayout layout, ViewPager viewPager, @DrawableRes int dotResource) {
        this.context = context;
        this.layout = layout;
        this.viewPager = viewPager;
        this.dotResource = dotResource;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Builds the dots again for the page count and marks the current page.
     */
    public void refresh() {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        // Converts 4 dp to pixels. At density 2.0 that is 8 px on each side, so adjacent dots sit
        // 16 px apart.
        int margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(dotResource);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            layout.addView(dot, params);
        }
        // With no pager the first dot is marked.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public int getSelectedDot() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAlpha() == 1f) {
                return i;
            }
        }
        // -1 when no dot is at full alpha, as before the first refresh or with a count of 0.
        return -1;
    }

    private void select(int page) {
        // A zero count would make the modulo below divide by zero.
        if (pageCount == 0 || layout == null) {
            return;
        }
        // For example, with 4 items a repeating pager at page 9 marks dot 9 % 4 = 1.
        int current = page % pageCount;
        // Marks by child index, so the dots must already have been built by refresh for the
        // current count.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setAlpha(i == current ? 1f : INACTIVE_ALPHA);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
