package com.torlator.ui.stackedlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A one-row stackable adapter that shows a header above the adapters stacked after it. Subclasses
 * create the header view, a new one for each getView.
 */
public abstract class StackableHeaderAdapter extends StackableBaseAdapter {

	/**
	 * Creates the header view, not attached to the parent.
	 */
	public abstract View getView(LayoutInflater inflater, ViewGroup parent);

	@Override
	public View getView(int positionInAdapter, int overallPosition, View convertView, ViewGroup parent) {
		return getView(LayoutInflater.from(parent.getContext()), parent);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parentAdapterView, View view, int positionInAdapter, long id) {
	}
}
