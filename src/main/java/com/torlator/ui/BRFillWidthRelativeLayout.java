/*
 * Sizes a relative layout to the full width its parent offers and to a height that keeps the
 * width-to-height ratio of the layout params it was given. setLayoutParams records those params'
 * width and height, then replaces them with match-parent width and wrap-content height. onMeasure
 * derives the height from that ratio and measures again with exact sizes so the children are
 * placed within the final box.
 */
package com.torlator.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that resizes on its own—scaling itself to match its available width but
 * maintaining the aspect ratio of its original layout size
 */
public class BRFillWidthRelativeLayout extends RelativeLayout {

    /**
     * Width and height from the last params passed to setLayoutParams; -1 until that runs.
     */
    float originalWidth = -1;
    float originalHeight = -1;

    public BRFillWidthRelativeLayout(Context context) {
        super(context);
    }

    public BRFillWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BRFillWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        init();
    }

    private void init() {
        // The fixed sizes are kept as the ratio source before the params are rewritten to take the
        // full width.
        originalWidth = getLayoutParams().width;
        originalHeight = getLayoutParams().height;
        getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the params back to match-parent width and wrap-content height on each configuration
        // change.
        getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetWidth = getMeasuredWidth();
        // Example: recorded 200 by 100 and a measured width of 720 give (100 / 200) * 720 = 360.
        int targetHeight = (int) (originalHeight / originalWidth * targetWidth);
        setMeasuredDimension(targetWidth, targetHeight);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
        // The second pass lays the layout out at exactly the computed size, after which the
        // children are measured against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
