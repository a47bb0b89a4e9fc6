package com.torlator.ui.stackedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class StackableArrayAdapter<T> extends ArrayAdapter<T> implements StackableListAdapter {

	public StackableArrayAdapter(Context context) {
		// Resource id 0 is never inflated, because getView below is final and defers to the
		// four-argument form.
		super(context, 0, new ArrayList<T>());
	}
	
	public StackableArrayAdapter(Context context, List<T> objects) {
		// ArrayAdapter keeps this list as its backing store, so add and remove calls change it.
		super(context, 0, objects);
	}
	
	/**
	 * This is built to conform to the ListAdapater getView interface.  Use the return value
	 * of getView(%d, %d, View, ViewGroup) as if you were using the return value of getView(%d, View, ViewGroup).
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Outside a stacked list there is no offset, so the local and overall positions are the
		// same.
		return getView(position, position, convertView, parent);
	}

	/**
	 * Just like getView(%d, View, ViewGroup), except the integer second to the first passed in is the overall dataset position.
	 * This returned view is ready for use on a ListView. 
	 * @param positionInAdapter
	 * @param overallPosition
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public abstract View getView(int positionInAdapter, int overallPosition, View convertView, ViewGroup parent); 

	
}
