/*
 * Renders the captions active at the current playback position as one text block, driven by
 * position ticks from the player. Each tick advances an index past captions that have ended, drops
 * ended captions from the set being shown, and adds captions that have started. The text is
 * rebuilt only when that set changed. Visibility works at two levels: showNow, hideNow and the
 * user flag show or hide the whole view, while the inner text and background views are shown or
 * gone depending on whether any caption is active.
 */
package com.torlator.awe.video.caption;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.caption.CaptionStyle;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.ICaptionableText;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CaptionView extends RelativeLayout {
	
	
	private static final String TAG = "Captions";
	
	/**
	 * Draws the same text as mTextView beneath it, forming the coloured box behind the caption.
	 */
	private TextView mBackgroundView;
	
	/** User-versions of styling properties applied to the text rendering. */
	private CaptionStyle mUserStyle;
	private float mFontScale = 1.0f;
	private TextView mTextView;
	private CaptionsList mCaptions;
	private boolean mIsUserEnabled = true;
	/**
	 * Becomes true once a tick's position is later than a previous, positive tick. Until then,
	 * showNow only records a pending show in mShowWhenVideoStarted.
	 */
	private boolean mVideoStarted = false;
	private boolean mShowWhenVideoStarted = false;
	/**
	 * Index of the first caption the scan has not seen end. Captions before it are not checked
	 * again until a backward seek or setCaptions resets it to zero.
	 */
	private int mCurrentIndex = 0;
	//used to determine whether the event times are showing video is scrubbing
	private long mLastTickTime = 0;	
	
	/**
	 * Indexes into mCaptions of the captions shown now, in the order they were added. It is null
	 * until setCaptions runs, and ticks skip the scan while it is null.
	 */
	private List<Integer> mCaptionIndexesToDisplay;
	
	public CaptionView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		init(context);
	}
	
	public CaptionView(Context context, AttributeSet attrs, int defStypeAttr)
	{
		super(context,attrs,defStypeAttr);
		init(context);
	}
	
	public CaptionView(Context context)
	{
		super(context);
		init(context);		
	}

	/**
	 * Used to initialize the caption View
	 */
	private void init(Context context)
	{
        LayoutInflater.from(getContext()).inflate(R.layout.include_caption_text_view, this,true);
        mBackgroundView = (TextView)findViewById(R.id.caption_background);
        mTextView = (TextView)findViewById(R.id.caption_text);
	}
	
	public CaptionsList getCaptions()
	{
		// Creates an empty list on first access so callers never get null; updateCaptionTextView
		// reads captions through this.
		mCaptions = (mCaptions==null) ? new CaptionsList() : mCaptions;
		return mCaptions;
	}
	
	public void setCaptions(CaptionsList list)
	{
		Log.d(TAG, "setCaptions: list size=" + list.size());
		mCaptions = list;
		// A new list makes the old indexes meaningless, so the shown set and scan index start
		// over. Text already on screen stays until a tick changes the set.
		mCaptionIndexesToDisplay = new ArrayList<Integer>();
		mCurrentIndex = 0;
	}

	public void setFont(String font)
	{
	    // Names are matched ignoring case; any other value, including null, leaves the current
	    // typeface on both views.
	    if("serif".equalsIgnoreCase(font)) {
		    mBackgroundView.setTypeface(Typeface.SERIF);
		    mTextView.setTypeface(Typeface.SERIF);
	    }
	    else if("sans-serif".equalsIgnoreCase(font)) {
            mBackgroundView.setTypeface(Typeface.SANS_SERIF);
            mTextView.setTypeface(Typeface.SANS_SERIF);      
	    }
	    else if("monospace".equalsIgnoreCase(font)) {
            mBackgroundView.setTypeface(Typeface.MONOSPACE);
            mTextView.setTypeface(Typeface.MONOSPACE);        
	    }			
	}

	public void setFontScale(float fontScale)
	{
		mFontScale = fontScale;
		
		// Scaling the views rather than the text size leaves their layout bounds unscaled while
		// the drawing grows around the view's pivot.
		mBackgroundView.setScaleX(mFontScale);
		mBackgroundView.setScaleY(mFontScale);
		mTextView.setScaleX(mFontScale);
		mTextView.setScaleY(mFontScale);
		int padding = (int) getResources().getDimension(R.dimen.closecaption_padding);
		int paddingMed = (int) getResources().getDimension(R.dimen.closecaption_paddingmedium);
		int paddingLarge =(int) getResources().getDimension(R.dimen.closecaption_paddinglarge);
		int paddingTop = padding;
		int paddingLeft=padding;
		int paddingRight = padding; 		
		int paddingBottom = padding;
		
		// Exact float comparisons choose the bottom padding: 2.0 or 1.75 take the large dimension,
		// 1.5 takes the medium one, and any other scale, such as 1.0 or 1.25, keeps the base
		// padding on all sides.
		if(mFontScale == 2.0f || mFontScale == 1.75f)
			paddingBottom = paddingLarge;		
		else if(mFontScale == 1.5f)
			paddingBottom = paddingMed;
		
		mBackgroundView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);		
		mTextView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);		
	}
	
	public void setUserStyle(CaptionStyle cs)
	{
		mUserStyle = cs;
		float shadowrad = 0f;
		float shadowdx  = 0f;

		if (mUserStyle != null) {
			mBackgroundView.setBackgroundColor(mUserStyle.getBackgroundColor());
			// The background view's text gets the background colour, so that text is not seen and
			// only sizes the coloured box.
			mBackgroundView.setTextColor(mUserStyle.getBackgroundColor());
			mBackgroundView.setAlpha(mUserStyle.getBackgroundOpacity());

			
			mTextView.setTextColor(mUserStyle.getForegroundColor());
			mTextView.setAlpha(mUserStyle.getForegroundOpacity());
			

			// Edge type 2 gives a shadow radius of 5 pixels offset by 5 in x and y. Type 1 runs on
			// into default with radius 5 and no offset. Any other type leaves the radius at 0.
			switch(mUserStyle.getEdgeType()) {

				case 2:
					shadowrad = 5.0f;
					shadowdx  = 5.0f;
					break;
				case 1:
					shadowrad = 5.0f;
				default:
					break;
			}			
            // A zero radius removes the shadow layer, so moving to an unlisted edge type clears an
            // earlier shadow.
            mTextView.setShadowLayer(shadowrad, shadowdx, shadowdx, cs.getEdgeColor());
		}

	}
	
	public void clearCaptions()
	{
		Log.d(TAG, "clearCaptions");
		if(mCaptions != null)
			mCaptions.clear();
	}
	
	public void hideNow()
	{
		Log.d(TAG,"hideNow");
		// Also clears the shown set, so the next tick rebuilds it from the captions that have
		// started. The view is hidden only if it was visible.
		if(mCaptionIndexesToDisplay != null) mCaptionIndexesToDisplay.clear();
		if(captionIsVisible())
			setVisibility(View.INVISIBLE);
	}

	public void showNow()
	{
		// Before playback has advanced, only a pending flag is recorded, and handleTimeTick calls
		// back here once the video has started.
		if(!mVideoStarted) {
			mShowWhenVideoStarted = true;
		}
		else if(!captionIsVisible() && mIsUserEnabled && mTextView != null &&
				mTextView.getText().length() > 0) {
			setVisibility(View.VISIBLE);
			mShowWhenVideoStarted = false;
		}
		else if(captionIsVisible() && mShowWhenVideoStarted) {
			setVisibility(View.VISIBLE);
			mShowWhenVideoStarted = false;
		}
		
	}
	
	public void setIsUserEnabled(boolean isEnabled)
	{
		Log.d(TAG, "setIsUserEnabled isEnabled=" + isEnabled);
		mIsUserEnabled = isEnabled;
		// Sets whole-view visibility directly, without the text check that showNow makes.
		setVisibility(mIsUserEnabled ? View.VISIBLE : View.INVISIBLE);
	}
	
	public boolean getIsUserEnabled()
	{
		return mIsUserEnabled;
	}
	
	public boolean captionIsVisible()
	{
		return getVisibility() == View.VISIBLE;
	}
	
	public void onVideoProgressUpdate(long newPosition)
	{
		handleTimeTick(newPosition);		
	}
	
	public void resetVideoEvents()
	{
		Log.d(TAG, "resetVideoEvents");
		// With the last tick at zero, the next tick cannot mark the video as started; a second,
		// later tick is needed.
		mLastTickTime = 0;
		mCurrentIndex = 0;
		mVideoStarted = false;
		hideNow();          
	}
	
	//receives the tick events from the player.
    private synchronized void handleTimeTick(long currentPosMs) {
            // Example: after a tick at 500, a tick at 1000 marks the video started and runs any
            // pending showNow. The first tick after a reset finds mLastTickTime at zero and
            // cannot.
            if(mLastTickTime > 0 && mLastTickTime < currentPosMs) {
            	mVideoStarted = true;
            	if(mShowWhenVideoStarted)
            		showNow();
            }
            
            boolean captionListIsChanged = false;
        	// A repeated position changes nothing and returns before the scan.
        	if(currentPosMs == mLastTickTime)
        		return;
        		
    		// A position earlier than the last one means a backward seek. The scan index restarts
    		// at zero and the text is hidden, so captions are rebuilt for the new position.
    		if(mLastTickTime > currentPosMs)
    		{
    			Log.d(TAG, "resetting caption index.");
                mCurrentIndex = 0;
                hideCaptionText();
                if(mCaptionIndexesToDisplay != null) mCaptionIndexesToDisplay.clear();
    		}

    		// Recorded before the null check so start detection works even before any captions
    		// arrive.
    		mLastTickTime = currentPosMs;

    		//caption list should have been supplied by the player app
    		if(mCaptions == null || mCaptionIndexesToDisplay == null)
    			return;

    		/*captions:
    		 * 0
    		 * 1 <== mCurrentIndex
    		 * 2 
    		 * 3
    		 * 4 <== to display index i
    		 */
    		/*caption index needs to catch up to where we are */
    		//check the caption against the current event index
    		while(mCurrentIndex < mCaptions.size() && captionHasPassed(
    				mCaptions.get(mCurrentIndex), currentPosMs)) {
    			// The scan stops at the first caption that has not ended, even if a later one has.
    			// With captions ending at 1000 and 5000, a tick at 2000 moves the index from 0 to
    			// 1.
    			++mCurrentIndex;
    			captionListIsChanged = true;
    		}
    		
    		/* remove from current list any captions whose end time has passed */
    		for(Iterator<Integer> i = mCaptionIndexesToDisplay.iterator(); i.hasNext();)
    		{
    			// Ended captions leave the shown set; removal goes through the iterator because
    			// the list changes while it is walked.
    			long captionIndex = i.next();
    			if(captionHasPassed(mCaptions.get((int) captionIndex), currentPosMs))
    			{
    				i.remove();
        			captionListIsChanged = true;
    			}
    		}
    		
    		/*check events from current caption index to new events */
    		int n = mCurrentIndex;
    		// Adds captions from the scan index while their start time has passed, stopping at the
    		// first that has not. A later caption with an earlier start is not reached in that
    		// tick.
    		while (n < mCaptions.size() && captionHasStarted(mCaptions.get(n), currentPosMs)) {
    			// The membership check keeps a caption that is already shown from being added
    			// again on every tick while it is active.
    			if(!captionIsDisplaying(n))
    			{
    				addCaptionsToDisplayedCaptionsList(n);
        			captionListIsChanged = true;
    			}
    			++n;
    		}	
    		
    		if(captionListIsChanged)
    			updateCaptionTextView();
    }
    
    /**
     * We loop through the captions that should be displayed and append them to the text
     * to be displayed
     */
    private void updateCaptionTextView()
    {
    	Log.v(TAG, "updateCaptionTextView");
		StringBuilder sb = new StringBuilder();
		// An empty set hides the inner views instead of showing an empty string.
		if(mCaptionIndexesToDisplay.size() <= 0)
		{
			hideCaptionText();
		}
		else
		{
			
			for(int index = 0; index < mCaptionIndexesToDisplay.size(); ++index)
			{
				// Captions are joined by line breaks in the order they were added. Indexes 2 and 3
				// give caption 2's text, a newline, then caption 3's text.
				if(index > 0) 
				{
					sb.append("\n");
				}
				ICaptionableText captionText = getCaptions().get(mCaptionIndexesToDisplay.get(index));
				if(captionText != null)
				{
					sb.append(captionText.getText());
				}
			}
			showCaptionText(sb.toString());
		}
    }
    
    private void hideCaptionText()
    {
    	mTextView.setVisibility(View.GONE);
    	mBackgroundView.setVisibility(View.GONE);
    	invalidate();
    }
    
    /**
     * Shows the caption text view for the passed text
     */
    private void showCaptionText(String text)
    {
		Log.d(TAG, "[showCaptionText] text:" + text);

    	// The background view gets the same text so its box matches the caption.
    	mTextView.setText(text);
    	mTextView.setVisibility(View.VISIBLE);
    	mBackgroundView.setText(text);
    	mBackgroundView.setVisibility(View.VISIBLE);
    	invalidate();
    }

    /**
     * Tests if the current caption is already shown
     * @return true if the current caption is already in the list of captions to display
     * false if not.
     */
    private boolean captionIsDisplaying(int index)
    {
    	for(int i=0; i < mCaptionIndexesToDisplay.size(); ++i)
    	{
    		// The Integer element is unboxed for this comparison, so values are compared, not
    		// references.
    		if(mCaptionIndexesToDisplay.get(i) == index)
    			return true;
    	}
    	return false;
    }
    
    /**
     * Adds captions to the list of captions to display
     */
    private void addCaptionsToDisplayedCaptionsList(Integer index)
    {
    	mCaptionIndexesToDisplay.add(index);
    }
    
    /*
     * Compares the passed time to the end time of the caption.
     */
    private boolean captionHasPassed(ICaptionableText captionText, long currentTimeMS)
    {
    	// Both tests are strict. A caption running from 1000 to 3000 starts showing at 1001 and is
    	// removed at 3001.
    	return captionText != null && currentTimeMS > captionText.getEndTime();
    }
    
    private boolean captionHasStarted(ICaptionableText captionText, long currentTimeMS)
    {
    	// A null entry counts as neither started nor ended, so it stops both the start scan and
    	// the end scan in handleTimeTick.
    	return captionText != null && currentTimeMS> captionText.getStartTime();
    }

}
