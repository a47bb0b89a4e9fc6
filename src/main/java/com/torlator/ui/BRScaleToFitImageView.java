package com.torlator.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * image view that scales itself up while maintaining its aspect ratio to fill the space provided
 */
public class BRScaleToFitImageView extends BRImageView {
	private static final String TAG = "BRScaleToFitImageView";

	public BRScaleToFitImageView(Context context) {
		super(context);
	}

	public BRScaleToFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BRScaleToFitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // With no drawable the view collapses to 0x0, whatever the measure spec allows.
	    if (getDrawable() == null) {
	        setMeasuredDimension(0, 0);
	    } else {
	        int w = getDrawable().getIntrinsicWidth();
	        int h = getDrawable().getIntrinsicHeight();
	        int sw = getMeasuredWidth();
	        int sh = getMeasuredHeight();
	        //image has stated sizes
	        if (w > 0 && h > 0) {
	        	//scale up while maintaining aspect ratio, just like centerInside
	        	//while the image fits in 2x maximal dimension, double its size
	            while (w < sw && h < sh) {
	                // Doubling stops once either side reaches the bound; the clamps below then
	                // restore the aspect ratio. Example: 100x50 in 300x300 becomes 200x100, then
	                // 400x200, then 300x150.
	                w *= 2;
	                h *= 2;
	            }
	            //h and w are first 2^n*intrinsicHeight and 2^n*intrinsicWidth
	            //such that h>=sh or w>=sw
	            //minimize h to fit the max size
	            if (w > sw) {
	                h = (int) ( (float) h / (float) w * sw );
	                w = sw;
	            }
	            //minimize w to fit max size
	            if (h > sh) {
	                w = (int) ( (float) w / (float) h * sh );
	                h = sh;
	            }
	        }
	        setMeasuredDimension(w, h);
	    }
	}
}
