package com.torlator.ui.stackedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class StackableBaseAdapter extends BaseAdapter implements StackableListAdapter {

	/**
	 * This is built to conform to the BaseAdapater getView interface.  Use the return value
	 * of getView(%d, %d, View, ViewGroup) as if you were using the return value of getView(%d, View, ViewGroup).
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With no stacking offset, the same position serves as both the local and overall
		// position.
		return getView(position, position, convertView, parent);
	}
	
}
