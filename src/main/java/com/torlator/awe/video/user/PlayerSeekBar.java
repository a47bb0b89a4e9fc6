/*
 * Shows playback position and buffered amount, and draws a mark bitmap at each added millisecond
 * time. The bar registers itself as its own change listener and forwards each event to the
 * listener set from outside. Position, buffer and duration are set only through the three-argument
 * setProgress. The public single-value setters only log a warning.
 */
package com.torlator.awe.video.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.torlator.awe.R;
import com.torlator.tools.Log;

import java.util.ArrayList;

public class PlayerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private static final String TAG = PlayerSeekBar.class.getSimpleName();
	
	private Drawable mMarkDrawable;
	private Bitmap mMarkBitmap;
	private Paint mPaint;
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
	
	private ArrayList<Mark> mMarks;
	
	private int mUserPosition;
	
	
	public PlayerSeekBar(Context context) {
		super(context);
		mMarks = new ArrayList<PlayerSeekBar.Mark>();
		mUserPosition = 0;
		init();
	}
	
	public PlayerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMarks = new ArrayList<PlayerSeekBar.Mark>();
		mUserPosition = 0;
		init();
	}
	
	public PlayerSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMarks = new ArrayList<PlayerSeekBar.Mark>();
		mUserPosition = 0;
		init();
	}
	
	private void init() {
		initMarkBitmap();
		// Goes through super because the overridden setter only stores the outside listener; this
		// way the bar gets the events itself and can forward them.
		super.setOnSeekBarChangeListener(this);
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mSeekBarChangeListener = l;
	}
	
	private void initMarkBitmap() {
		// The drawable is drawn once, at its intrinsic size, into a bitmap that every later draw
		// pass reuses.
		mMarkDrawable = getContext().getResources().getDrawable(R.drawable.mc_mark);
		mMarkDrawable.setBounds(0, 0, mMarkDrawable.getIntrinsicWidth(), mMarkDrawable.getIntrinsicHeight());
		
		// convert to bitmap
		mMarkBitmap = Bitmap.createBitmap(mMarkDrawable.getIntrinsicWidth(), mMarkDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mMarkBitmap);
		mMarkDrawable.draw(canvas);
	}
	
	/**
	 * Adds a mark to this seek bar which indicates the entered time.
	 * 
	 * @param timeMs Where, in milliseconds, to put the mark
	 */
	public void addMark(int timeMs) {
		// ignore 0 and negative marks
		if (timeMs <= 0) {
			// Times of zero or less are dropped, so no mark is stored for them.
			Log.v(TAG, "not added 0 or neg mark");
			return;
		}
		Mark mark = new Mark(timeMs);
		mMarks.add(mark);
		Log.d(TAG, "marks: "+mMarks.size());
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// draw marks
		drawMarks(canvas);
		
		// Marks are drawn before the superclass call, so anything that call paints lands on top of
		// them.
		super.dispatchDraw(canvas);
	}
	
	private void drawMarks(Canvas canvas) {
		if (mMarks == null)
			return;
		
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setColor(Color.RED);
		}
		int leftPadding = getPaddingLeft();
		int rightPadding = getPaddingRight();
		
		int progressWidth = getMeasuredWidth()-leftPadding-rightPadding;
		
		// The subtraction and halving happen in integer math before widening, so a 40 px bar with
		// a 15 px mark gives an offset of 12, not 12.5.
		float height = (getMeasuredHeight()-mMarkBitmap.getHeight())/2;
		
		// Taking max as a float makes the division fractional. With max 0, any stored positive
		// time gives Infinity and is skipped below.
		float max = getMax();
		// draw marks
		for (Mark mark : mMarks) {
			float percent = mark.timeMs / max;
			// A mark later than the current duration falls outside 0..1 and is not drawn.
			if (percent < 0 || percent > 1) {
				Log.w(TAG, "mark outside of valid time");
				continue;
			}
			
			// get width and subtract half width of mark
			float width = progressWidth*percent;
			width += leftPadding;
			// Worked example: width 300 with padding 10 on each side gives 280; a mark at 30000 of
			// 60000 gives 140, plus 10 is 150, minus half of a 20 px bitmap is 140.
			width -= mMarkBitmap.getWidth()/2;
			canvas.drawBitmap(mMarkBitmap, width, height, mPaint);
		}
	}
	
	/**
	 * Sets the duration (as max), the position and the buffered position in one call.
	 * 
	 * @param position current position
	 * @param buffered buffered position
	 * @param duration total duration
	 */
	public void setProgress(long position, long buffered, long duration) {
		// if the durations doesn't equal, set it
		if (duration != getMax()) {
			// Calls super because the overridden setMax is a no-op; the long values are narrowed
			// to int.
			super.setMax((int)duration);
		}
		super.setProgress((int)position);
		
		super.setSecondaryProgress((int)buffered);
	}
	
	@Override
	@Deprecated
	public synchronized void setMax(int max) {
		Log.w(TAG, "don't set max manually");
	}

	@Override
	@Deprecated
	public synchronized void setProgress(int progress) {
		Log.w(TAG, "don't call setProgress");
	}

	@Override
	@Deprecated
	public synchronized void setSecondaryProgress(int secondaryProgress) {
		Log.w(TAG, "don't call setSecondaryProgress");
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mSeekBarChangeListener != null)
			mSeekBarChangeListener.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mSeekBarChangeListener != null)
			mSeekBarChangeListener.onStopTrackingTouch(seekBar);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Records every progress change, whether it comes from the user or from code.
		mUserPosition = progress;
		if (mSeekBarChangeListener != null)
			mSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
	}

	/**
	 * Holds one time in milliseconds.
	 */
	private static class Mark {
		public int timeMs;
		
		/**
		 * Constructor
		 * @param timeMs How far into the video, in milliseconds, this mark is
		 */
		public Mark(int timeMs) {
			this.timeMs = timeMs;
		}
	}
}
