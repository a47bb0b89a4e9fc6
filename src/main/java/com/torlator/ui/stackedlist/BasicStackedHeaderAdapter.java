/*
 * Inflates a header view from a layout resource and, when a text view id is known, fills that view
 * with a fixed string or else a string resource; with the layout-only constructor the id stays 0
 * and the inflated layout is returned untouched.
 */
package com.torlator.ui.stackedlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BasicStackedHeaderAdapter extends StackableHeaderAdapter {

	private int mTextId = 0;
	private int mTextResId = 0;
	private String mTextString = null;
	private int mLayoutId;
	
	public BasicStackedHeaderAdapter(int layoutId) {
		mLayoutId = layoutId;
	}
	
	public BasicStackedHeaderAdapter(int layoutId, int textId, int textResId) {
		mLayoutId = layoutId;
		mTextId = textId;
		mTextResId = textResId;
	}

	public BasicStackedHeaderAdapter(int layoutId, int textId, String textString) {
		mLayoutId = layoutId;
		mTextId = textId;
		mTextString = textString;
	}
	
	public BasicStackedHeaderAdapter(int layoutId, String textString) {
		mLayoutId = layoutId;
		// android.R.id.text1 is the platform's standard text view id, so the given layout needs a
		// TextView with that id for the string to show.
		mTextId = android.R.id.text1;
		mTextString = textString;
	}
	
	@Override
	public View getView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(mLayoutId, parent, false);
		if (mTextId != 0) {
			TextView textView = (TextView) view.findViewById(mTextId);
			if (textView != null) {
				if (mTextString != null) {
					textView.setText(mTextString);
				} else {
					textView.setText(mTextResId);
				}
			}
		}
		return view;
	}

}
