/*
 * Packs the items of an array adapter into horizontal rows, so each list row holds several
 * fixed-size cells. The host list reports its width through onWidthChanged, and
 * generateLayoutParams then rounds the cells per row up so they fill the width. It also scales
 * cell height to keep the ratio from getGridItemSize, and recounts rows. getCount reports rows
 * rather than items, and getView builds each row fresh, asking the subclass for one cell view per
 * item.
 */
package com.torlator.ui.stackedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlator.ui.MeasuredWidthListView;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class StackableGridAdapter<T> extends StackableArrayAdapter<T> implements View.OnClickListener, MeasuredWidthListView.WidthChangeListener {

	private final static String TAG = "StackableGridAdapter";

	public interface OnGridItemClickListener<T> {
		public void onGridItemClicked(StackableGridAdapter<T> adapter, T gridItem);
	}
	
	float mGridItemWidth;
	float mGridItemHeight;
	
	private int mItemsPerRow = 1;
	/**
	 * One shared instance is set on every frame that createNewRow builds, so its width and height
	 * always hold the current cell size.
	 */
	private ViewGroup.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(0,0);
	private int mCount = 0;
	private int mRowWidth;

	protected WeakReference<OnGridItemClickListener<T>> mListener = new WeakReference<StackableGridAdapter.OnGridItemClickListener<T>>(null);

	public StackableGridAdapter(Context context) {
		super(context);
		generateLayoutParams();
	}

	protected abstract float[] getGridItemSize();

	protected abstract View getSubItemView(T subItem, View convertView, ViewGroup parent);
	
	private void generateLayoutParams() {
		float[] itemSize = getGridItemSize();
		float itemWidth = itemSize[0];  //TODO is this true?
		float itemHeight = itemSize[1];  //TODO is this true?
		// Example: a row 500 wide with items 120 wide gives 4.17, rounded up to 5 cells of 100
		// wide, and items 150 high become 125 high. Before any width arrives mRowWidth is 0, so
		// the count is 0 and the method returns with cells left at 0 by 0.
		float itemsPerRowF = mRowWidth/itemWidth;
		//round up
		int itemsPerRow = (int) itemsPerRowF;
		if (Math.floor(itemsPerRowF) != itemsPerRowF) {
			itemsPerRow++;
		}
		if (itemsPerRow == 0) {
			return;
		}
		float widthPerItem = (float) mRowWidth/itemsPerRow;
		float heightPerItem = widthPerItem*itemHeight/itemWidth;
		mFrameLayoutParams.width = (int) widthPerItem;
		mFrameLayoutParams.height = (int) heightPerItem;
		if (mItemsPerRow != itemsPerRow) {
			mItemsPerRow = itemsPerRow;
			calcCount();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onWidthChanged(View view, int newWidth, int oldWidth) {
		mRowWidth = newWidth;
		generateLayoutParams();
	}

	@Override
	public void add(T object) {
		super.add(object);
		calcCount();
	}
	
	@Override
	public void addAll(Collection<? extends T> collection) {
		super.addAll(collection);
		calcCount();
	}
	
	@Override
	public void notifyDataSetChanged() {
		calcCount();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Rows are items divided by cells per row, rounded up, so 11 items at 5 per row make 3 rows.
	 * The nested notifyDataSetChanged calls this again, and that second pass finds the count
	 * unchanged and stops.
	 */
	private void calcCount() {
		int supercount = super.getCount();
		if (supercount == 0) {
			mCount = 0;
		}
		int newCount = supercount/mItemsPerRow;
		if (supercount%mItemsPerRow != 0) {
			newCount++;
		}
		if (newCount != mCount) {
			mCount = newCount; 
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		return mCount;
	}

	protected int getItemsPerRow() {
		return mItemsPerRow;
	}
	
	protected int getSubItemRowPosition(T subItem) {
		return getPosition(subItem)%mItemsPerRow;
	}

	@Override
	public final View getView(int positionInParentAdapter, int overallPosition, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is ignored, so cell views are never
		// reused.
		ViewGroup view = createNewRow();
		for (int s = 0; s < mItemsPerRow; s++) {
			FrameLayout frame = (FrameLayout) view.getChildAt(s);
			T subitem = getSubItemAt(positionInParentAdapter, s);
			if (frame != null && subitem != null) {
				View subItemView = getSubItemView(subitem, null, frame); //use null, we didn't recycle anything
				subItemView.setOnClickListener(this);
				frame.addView(subItemView);
				
			}
		}
		return view;
	}

	private ViewGroup createNewRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mItemsPerRow; i++) {
			FrameLayout frame = new FrameLayout(getContext());
			frame.setLayoutParams(mFrameLayoutParams);
			row.addView(frame);
		}
		return row;
	}

	private T getSubItemAt(int rowPosition, int subPosition) {
		// Row 2, cell 1 at 5 per row maps to item 11; past the last item it yields null and that
		// frame stays empty.
		int theonepos = rowPosition*mItemsPerRow + subPosition;
		return theonepos < super.getCount() ? super.getItem(theonepos) : null;
	}

	/**
	 * Not implemented
	 */
	@Override
	public void onItemClick(AdapterView<?> parentAdapterView, View view, int positionInParentAdapter, long parentAdapterId) {}

	@Override
	public void onClick(View v) {
	}

	public void setOnGridItemClickListener(OnGridItemClickListener<T> listener) {
		mListener = new WeakReference<StackableGridAdapter.OnGridItemClickListener<T>>(listener);
	}

}
