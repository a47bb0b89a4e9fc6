/*
 * A ListView that tells registered listeners when its width changes. Listeners sit in a HashSet,
 * so adding one twice has no effect. A new listener is called at once with the current measured
 * width and an old width of 0, then from onSizeChanged whenever the width differs; height-only
 * changes notify no one.
 */
package com.torlator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;

public class MeasuredWidthListView extends ListView {

	
	private HashSet<WidthChangeListener> mListeners = new HashSet<WidthChangeListener>();
	
	public MeasuredWidthListView(Context context) {
		super(context);
		init();
	}

	public MeasuredWidthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeasuredWidthListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		
	}
	
	public void addWidthChangeListener(WidthChangeListener listener)
	{
		// add returns false for a listener already present, so only the first registration gets
		// the immediate callback; before measurement the width passed is 0.
		if (mListeners.add(listener))
		{
			listener.onWidthChanged(this, getMeasuredWidth(), 0);
		}
	}
	
	public void removeWidthChangeListener(WidthChangeListener listener)
	{
		mListeners.remove(listener);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Resizing 300x400 to 300x500 keeps width 300, so no listener is called.
		if ( w != oldw) {
			Iterator<WidthChangeListener> itr = mListeners.iterator();
			while (itr.hasNext())
			{
				itr.next().onWidthChanged(this, w, oldw);
			}
		}
	}
	
	public interface WidthChangeListener
	{
		public void onWidthChanged(View view, int newWidth, int oldWidth);
	}
	
	
	/**
	 * 
	 * add the given possible listener to the list listener if it is both a WidthChangeListener and a MeasuredWidthList.
	 * 
	 * this is useful instead of having to cast to different objects to do the assignment
	 */
	@SuppressWarnings("unused")
	public static void addPossibleWidthListener(ListView possibleListView, Object possibleListener)
	{
		// If either type check fails, including on null, nothing happens.
		if (possibleListView instanceof MeasuredWidthListView
				&& possibleListener instanceof MeasuredWidthListView.WidthChangeListener)
		{
			((MeasuredWidthListView) possibleListView).addWidthChangeListener((MeasuredWidthListView.WidthChangeListener) possibleListener);
		}
	}
}
