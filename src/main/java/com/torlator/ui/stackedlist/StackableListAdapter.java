package com.torlator.ui.stackedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An adapter that can be stacked with others in a {@link StackedListAdapter}. Positions are
 * local to this adapter; the overall position in the stacked list comes along with getView, and
 * item clicks arrive with the local position.
 */
public interface StackableListAdapter extends ListAdapter, AdapterView.OnItemClickListener {

	/**
	 * Like getView(int, View, ViewGroup), with the position both in this adapter and in the
	 * whole stacked list.
	 */
	View getView(int positionInAdapter, int overallPosition, View convertView, ViewGroup parent);
}
