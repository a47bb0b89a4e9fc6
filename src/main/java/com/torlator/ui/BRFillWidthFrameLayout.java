/*
 * Sizes a frame layout to the full width its parent offers and to a height that keeps the
 * width-to-height ratio of the layout params it was given. setLayoutParams records those params'
 * width and height, then replaces them with match-parent width and wrap-content height. onMeasure
 * derives the height from the recorded ratio and measures again with exact sizes so the children
 * see the final box.
 */
package com.torlator.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * FrameLayout that resizes on its own—scaling itself to match its available width but maintaining
 * the aspect ratio of its original layout size
 */
public class BRFillWidthFrameLayout extends FrameLayout {

    /**
     * Width and height from the last params passed to setLayoutParams; -1 until that runs.
     */
    float originalWidth = -1;
    float originalHeight = -1;

    public BRFillWidthFrameLayout(Context context) {
        super(context);
    }

    public BRFillWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BRFillWidthFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        init();
    }

    private void init() {
        // Fixed sizes such as 320 by 180 supply the ratio; the params are then rewritten so the
        // parent offers the full width.
        originalWidth = getLayoutParams().width;
        originalHeight = getLayoutParams().height;
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the params back to match-parent width and wrap-content height on each configuration
        // change.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetWidth = getMeasuredWidth();
        // Example: recorded 320 by 180 and a measured width of 1080 give (180 / 320) * 1080 =
        // 607.5, truncated to 607.
        int targetHeight = (int) (originalHeight / originalWidth * targetWidth);
        setMeasuredDimension(targetWidth, targetHeight);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
        // A second pass with exact sizes lays the frame out at the computed height, and the
        // children are then measured against that box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
