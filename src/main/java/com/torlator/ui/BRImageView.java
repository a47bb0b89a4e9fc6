package com.torlator.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torlator.images.ir.BRImageRunnable;
import com.torlator.shared.R;
import com.torlator.tools.Log;

/**
 * image view that can load remotely-retrieved images
 * and load default (failure) images for error conditions
 * 
 */
@TargetApi(12)
public class BRImageView extends ImageView  {
	private static final String TAG = "BRImageView";
	
	/**
	 * The entry animation runs at most once per assigned image; internalReset clears the flag.
	 */
	private boolean mHasDoneEntryAnimation;
	private boolean mDoEntryAnimation;
	private String mAssignedRemoteUrl;
	private Rect mPreFailureImagePadding;
	private int mDefaultDrawableResId;
	
	/* Debug tracking */
	private int mDrawCount = 0;
	String mDbgRemoteUrl = null;
	String mDbgLocalUrl = null;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public BRImageView(Context context) {
		super(context);
		init(null);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public BRImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BRImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
	    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BRImageView);

        mDoEntryAnimation = a.getBoolean(R.styleable.BRImageView_doEntryAnimation, true);
        // 0 means no default image, so displayFailureImage leaves the background untouched.
        mDefaultDrawableResId = a.getResourceId(R.styleable.BRImageView_defaultImage, 0);

        a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The draw count lets setImageBitmap skip the animation before the view has ever drawn.
		mDrawCount++;
	}
	
	/**
	 * reset the image to its initial state
	 */
	public void reset() {
		// reset everything
		this.setImageBitmap(null);
		
		// Padding was captured only if a failure image was shown, so otherwise it is left as is.
		if (mPreFailureImagePadding != null) {
			// restore any padding in case we set it due to a failure image
			this.setPadding(mPreFailureImagePadding.left, mPreFailureImagePadding.top,
					mPreFailureImagePadding.right, mPreFailureImagePadding.bottom);
		}
		
		// reset our internal state
		this.internalReset();
	}
	
	/**
	 * internal reset of image states 
	 */
	protected void internalReset() {
		// reset vars controlling states 
		this.mHasDoneEntryAnimation = false;
		this.mAssignedRemoteUrl = null;
	}
	
	/**
	 * The cast assumes the state came from onSaveInstanceState of this class.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState)state;
		this.mHasDoneEntryAnimation = ss.hasDoneEntryAnimation;
		this.mAssignedRemoteUrl = ss.assignedRemoteUrl;
		super.onRestoreInstanceState(ss.getSuperState());
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.hasDoneEntryAnimation = this.mHasDoneEntryAnimation;
		ss.assignedRemoteUrl = this.mAssignedRemoteUrl;
		return ss;
	}
	
	/**
	 * Any direct drawable or resource clears the remote url and the animation flag, so
	 * isAssignedToRemoteUrl then returns false.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// clear our binary state 
		this.internalReset();
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The one-argument form always requests the entry animation.
		this.setImageBitmap(bm, true);
	}
	
	/**
	 * Set the bitmap to display in the image view, optionally performing the entry animation
	 * 
	 * @param bm
	 * @param animate
	 */
	public void setImageBitmap(Bitmap bm, boolean animate) {
		// instead of calling setImageBitmap, call the more permissive setImageBitmap with
		// null dbg url/remote path
		this.internalReset();
		this.setImageBitmap(bm, animate, null, null);
	}
	
	
	@Override
	public void setImageResource(int resId) {
		// clear our binary state 
		this.internalReset();
		super.setImageResource(resId);
	}

	/**
	 * Set the bitmap to display in the image view, optionally performing the entry animation
	 * @param bm - bitmap to set, passes through to super.setImageBitmap()
	 * @param animate - whether to animate or not
	 * @param dbgLocalUrl localUrl - optional param to distinguish different instances by local url 
	 * @param remoteUrl - optional param to tag instances with remoteUrls
	 */
	public void setImageBitmap(Bitmap bm, boolean animate, String dbgLocalUrl, String remoteUrl) {
		// super.setImageBitmap can route through the overridden setImageDrawable, which calls
		// internalReset. That is why the url and the flag are assigned after it.
		super.setImageBitmap(bm);
		this.setDbgUrls(dbgLocalUrl, remoteUrl);
		mAssignedRemoteUrl = remoteUrl;		// ensure we have an assigned remoteUrl
		// This parses as (mDoEntryAnimation && bm != null) ? animate : false, so all three must
		// hold.
		if (mDoEntryAnimation && bm != null ? animate : false) {
			if (!mHasDoneEntryAnimation) {
				// optimization: only animate if this isn't the first draw (no draw count
				//        means this is being inflated from XML and there won't be an image
				//        to include in the animation
				if (mDrawCount != 0) {
					this.animateIn();
				}
			}
		}
		// Set even when no animation ran, so later bitmaps for the same assignment never animate.
		mHasDoneEntryAnimation = true;
	}
	
    /**
     * Show the default image, animating it in if necessary
     * 
     * @param animate whether to animate the default image in
     */
    public void showDefaultImage(boolean animate){
        this.displayFailureImage(null, animate);
    }
	
	/**
	 * animate the current image in by turning up its opacity
	 */
	protected void animateIn() {
		// Below Ice Cream Sandwich there is no fade, and the image appears at full opacity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Animate the view
			this.setAlpha(0.0f);
			this.animate().alpha(1);
		}
	}
	
	/**
	 * update view's debug url held for logging
	 * 
	 * @param dbgLocalUrl
	 * @param dbgRemoteUrl
	 */
	private void setDbgUrls(String dbgLocalUrl, String dbgRemoteUrl) {
		if (dbgLocalUrl != null) {
			this.mDbgLocalUrl = new String(dbgLocalUrl);
		} else {
			this.mDbgLocalUrl = null;
		}
		if (dbgRemoteUrl != null) {
			this.mDbgRemoteUrl = new String(dbgRemoteUrl);
		} else {
			this.mDbgRemoteUrl = null;
		}
	}
	
	/**
	 * display a failure image in this view, optionally performing the entry animation
	 * @param runnable
	 * @param animate
	 */
	public void displayFailureImage(BRImageRunnable runnable, boolean animate) {
		Log.d(TAG, "displayFailureImage");
        
        // Captured only on the first failure; reset() restores these values.
        if(mPreFailureImagePadding == null){
            // remember the current padding so we can restore it later
            mPreFailureImagePadding = new Rect();
            mPreFailureImagePadding.left = this.getPaddingLeft();
            mPreFailureImagePadding.right = this.getPaddingRight();
            mPreFailureImagePadding.top = this.getPaddingTop();
            mPreFailureImagePadding.bottom = this.getPaddingBottom();
        }
        
        if(mDefaultDrawableResId != 0){
            this.setBackgroundResource(mDefaultDrawableResId);
        }
        
        // A failed view is assigned to no url, so isAssignedToRemoteUrl returns false.
        this.mAssignedRemoteUrl = null;

		// Only animate in the failure image the first time we attempt to display an image that failed
		if (animate && !this.mHasDoneEntryAnimation && mDoEntryAnimation) {
			this.animateIn();
			this.mHasDoneEntryAnimation = true;
		}
	}
	
	/**
	 * 
	 * @return the remote url that this view is assigned to
	 */
	public String getAssignedRemoteUrl() {
		return mAssignedRemoteUrl;
	}
	
	/**
	 * send optional remote url to match against the assigned url
	 * 
	 * @param remoteUrl
	 * @return
	 */
	public boolean isAssignedToRemoteUrl(String remoteUrl) {
		// A null assignment never matches, not even a null argument.
		return (mAssignedRemoteUrl != null && TextUtils.equals(mAssignedRemoteUrl, remoteUrl));
	}
	
    /**
     * The parcel order is the flag as an int, then the url string. The Parcel constructor must
     * read them in the same order.
     */
    static class SavedState extends View.BaseSavedState {
        boolean hasDoneEntryAnimation;
        String assignedRemoteUrl;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.hasDoneEntryAnimation = (in.readInt() == 1);
            this.assignedRemoteUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(hasDoneEntryAnimation ? 1 : 0);
            out.writeString(assignedRemoteUrl);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    
    /**
     * convenience method for logging an image view
     * 
     * @param imageView
     * @return
     */
	public static String identifyForLog(ImageView imageView) {
		// The identity hash in binary tags instances in logs, but it is not guaranteed unique.
		return Integer.toBinaryString(System.identityHashCode(imageView));
	}
}
