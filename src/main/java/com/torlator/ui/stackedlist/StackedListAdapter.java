/*
 * Shows several child adapters one after another as a single list. calculateAdapterIndexes keeps,
 * for each child, the overall position of its last row and the first view type it owns. Every
 * lookup finds the child whose range holds a position, subtracts the rows before it, and forwards
 * the call. A shared observer recomputes these tables whenever any child changes. hideAdapter and
 * showAdapter collapse or restore a child's rows without removing it.
 */
package com.torlator.ui.stackedlist;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class StackedListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = StackedListAdapter.class.getSimpleName();
	protected ArrayList<StackableListAdapter> mChildAdapters = new ArrayList<StackableListAdapter>();
	/**
	 * Holds the cumulative last overall position of each child; counts 3, 0 and 4 give [2, 2, 6]
	 * and a total of 7.
	 */
	private int[] mLastRowsOfAdapters = new int[] {};
	private int[] mViewTypeOffsets = new int[] {};
	private int mViewTypeCount;
	private boolean mHasBeenAttachedToAdapterView;
	private int mUseSharedViewTypeCount = -1;
	private boolean[] mHiddenAdapters;
	
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
	    @Override
	    public void onChanged() {
	        calculateAdapterIndexes();
	        notifyDataSetChanged();
	    }
	};	
	
	public void setSharedViewTypeCount(int sharedViewTypeCount) {
		mUseSharedViewTypeCount = sharedViewTypeCount;
	}

	public void addAdapter(StackableListAdapter stackedListAdapter) {
		addAdapter(mChildAdapters.size(), stackedListAdapter);
	}

	public void addAdapter(int position, StackableListAdapter stackedListAdapter) {
		// Once getViewTypeCount has been read, the list has sized its view recycling. Adding a
		// child changes the type total, so it is refused unless a fixed shared count is set.
		if (mHasBeenAttachedToAdapterView && mUseSharedViewTypeCount < 0) {
			throw new RuntimeException("Stackable Adapters cannot be attached after the Stacked adapter has been set on the AdapterView");
		}
		mChildAdapters.add(position, stackedListAdapter);
		stackedListAdapter.registerDataSetObserver(mDataSetObserver);
		calculateAdapterIndexes();
    	notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mLastRowsOfAdapters.length == 0 ? 0 : mLastRowsOfAdapters[mLastRowsOfAdapters.length-1]+1;
	}

	@Override
	public Object getItem(int position) {
		int targetAdapterIndex = getTargetAdapter(position);
		StackableListAdapter targetAdapter = mChildAdapters.get(targetAdapterIndex);
		int adjustedPosition = position;
		if (targetAdapterIndex != 0) {
			adjustedPosition = position-mLastRowsOfAdapters[targetAdapterIndex-1]-1;
		}
		return targetAdapter.getItem(adjustedPosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int overallPosition, View convertView, ViewGroup parent) {
		int targetAdapterIndex = getTargetAdapter(overallPosition);
		StackableListAdapter targetAdapter = mChildAdapters.get(targetAdapterIndex);
		int adjustedPosition = overallPosition;
		if (targetAdapterIndex != 0) {
			adjustedPosition = overallPosition-mLastRowsOfAdapters[targetAdapterIndex-1]-1;
		}
		return targetAdapter.getView(adjustedPosition, overallPosition, convertView, parent);
	}
	
	private int getTargetAdapter(int lookingForPosition) {
		// Returns the first child whose last row is at or beyond the position. With [2, 2, 6],
		// position 3 lands on child 2, and the empty child 1 is never picked because its bound
		// equals the one before it.
		for (int a = 0; a < mLastRowsOfAdapters.length; a++) {
			if (lookingForPosition <= mLastRowsOfAdapters[a]) {
				return a;
			}
		}
		throw new RuntimeException("past edge of list");
	}
	
	private void calculateAdapterIndexes() {
		// Reallocating when the number of children changes also resets every hidden flag to false.
		if (mLastRowsOfAdapters.length != mChildAdapters.size()) {
			mLastRowsOfAdapters = new int[mChildAdapters.size()];
			mViewTypeOffsets = new int[mChildAdapters.size()];
			mHiddenAdapters = new boolean[mChildAdapters.size()];
		}
		int prevRow = -1;
		for (int i = 0; i < mChildAdapters.size(); i++) {
			if (!mHiddenAdapters[i]) {
				mLastRowsOfAdapters[i] = mChildAdapters.get(i).getCount()+prevRow;
			} else {
				mLastRowsOfAdapters[i] = prevRow;
			}
			
			prevRow = mLastRowsOfAdapters[i];
		}
		prevRow = 0;
		mViewTypeOffsets[0] = 0;
		// Each child gets a block of view type numbers after the blocks before it: type counts 1,
		// 2 and 1 give offsets [0, 1, 3] and a total of 4.
		for (int i = 0; i < mChildAdapters.size(); i++) {
			mViewTypeOffsets[i] = prevRow;
			prevRow += mChildAdapters.get(i).getViewTypeCount();
		}
		mViewTypeCount = prevRow;
	}

	@Override
	public void onItemClick(AdapterView<?> parentAdapterView, View view, int positionInParentAdapter, long id) {
		int targetAdapterIndex = getTargetAdapter(positionInParentAdapter);
		StackableListAdapter targetAdapter = mChildAdapters.get(targetAdapterIndex);
		int adjustedPosition = getAdjustedPosition(positionInParentAdapter, targetAdapterIndex);
		targetAdapter.onItemClick(parentAdapterView, view, adjustedPosition, id);
	}
	
	@Override
	public int getViewTypeCount() {
		// An AdapterView such as ListView reads this when the adapter is set, so the call serves
		// as the attach signal. The result is at least 1 because a list needs one view type.
		mHasBeenAttachedToAdapterView = true;
		return mUseSharedViewTypeCount > 0 ? mUseSharedViewTypeCount : Math.max(mViewTypeCount, 1);
	}
	
	@Override
	public int getItemViewType(int overallPosition) {
		int targetAdapterIndex = getTargetAdapter(overallPosition);
		int adjustedPosition = getAdjustedPosition(overallPosition, targetAdapterIndex);
		int adapterViewType = mChildAdapters.get(targetAdapterIndex).getItemViewType(
				adjustedPosition);
		if (mUseSharedViewTypeCount <= 0) {
			adapterViewType+=mViewTypeOffsets[targetAdapterIndex];
		}
		return adapterViewType;
	}
	
	private int getAdjustedPosition(int overallPosition, int targetAdapterIndex) {
		int adjustedPosition = overallPosition;
		if (targetAdapterIndex != 0) {
			// Subtracts the rows of the children before it: position 3 in child 2 with bounds [2,
			// 2, 6] becomes 3 - 2 - 1 = 0.
			adjustedPosition = overallPosition-mLastRowsOfAdapters[targetAdapterIndex-1]-1;
		}
		return adjustedPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	public void hideAdapter(StackableListAdapter adapter) {
		int adapterIndex = mChildAdapters.indexOf(adapter);
		// The adapter must already have been added, since indexOf returns -1 for one that is not
		// there.
		mHiddenAdapters[adapterIndex] = true;
		calculateAdapterIndexes();
		notifyDataSetChanged();
	}

	public void showAdapter(StackableListAdapter adapter) {
		int adapterIndex = mChildAdapters.indexOf(adapter);
		mHiddenAdapters[adapterIndex] = false;
		calculateAdapterIndexes();
		notifyDataSetChanged();
	}
	
}
