/*
 * Sizes an image view to the width its parent offers and to a height that keeps the ratio of the
 * width and height last set in its layout params, which setLayoutParams records before switching
 * the params to match-parent width and wrap-content height.
 */
package com.torlator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ImageView that resizes on its own—scaling itself to match its available width but maintaining
 * the aspect ratio of its original layout size
 */
public class BRFillWidthImageView extends BRImageView {

    /**
     * Recorded layout width and height; -1 until setLayoutParams runs.
     */
    float originalWidth = -1;
    float originalHeight = -1;

    public BRFillWidthImageView(Context context) {
        super(context);
    }

    public BRFillWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BRFillWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        init();
    }


    private void init() {
        originalWidth = getLayoutParams().width;
        originalHeight = getLayoutParams().height;
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetWidth = getMeasuredWidth();
        // Example: recorded 400 by 300 and a measured width of 800 give (300 / 400) * 800 = 600;
        // unlike the layout variants, only the measured size is replaced, with no second measure
        // pass.
        int targetHeight = (int) (originalHeight / originalWidth * targetWidth);
        setMeasuredDimension(targetWidth, targetHeight);
    }
}
