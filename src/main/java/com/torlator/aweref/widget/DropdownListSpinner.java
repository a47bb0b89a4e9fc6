/*
 * Keeps one selected position of an adapter and shows that item's collapsed view as this frame's
 * only child; a tap opens a modal ListPopupWindow anchored here whose rows come from the adapter's
 * drop-down views. Picking a row closes the popup and goes through setSelection, the same path
 * code uses, so the listener fires only on a real change. The private DropDownAdapter reads
 * mAdapter on every call, and the data set observer forwards adapter changes to both the popup
 * list and the collapsed view. setAdapter resets the selection, so setSelection must follow it.
 */
package com.torlator.aweref.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.SpinnerAdapter;

/**
 * Spinner-like view: it shows the adapter's view for the selected item, and a tap opens a
 * drop-down list built from the adapter's drop-down views. Picking a row selects it.
 */
public class DropdownListSpinner extends FrameLayout {

    /**
     * getView gives the collapsed view of the selected item and getDropDownView the rows of the
     * open list. getSelectedText describes an item in words.
     */
    public interface Adapter extends SpinnerAdapter {
        /**
         * Becomes this view's content description whenever the selected item is shown.
         */
        CharSequence getSelectedText(int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private Adapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Stays INVALID_POSITION until a valid setSelection, and is reset by every setAdapter.
     */
    private int mSelectedPosition = AdapterView.INVALID_POSITION;
    /**
     * Handed back to the adapter as convertView, so a recycled view is not removed and re-added.
     */
    private View mSelectedView;
    /**
     * Built on the first tap that finds items, then reused for later taps.
     */
    private ListPopupWindow mPopup;
    private final DropDownAdapter mDropDownAdapter = new DropDownAdapter();

    /**
     * Registered only on the current adapter; onChanged also redraws the collapsed view because
     * the selected item's data may have changed.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDropDownAdapter.notifyDataSetChanged();
            showSelectedView();
        }

        @Override
        public void onInvalidated() {
            mDropDownAdapter.notifyDataSetInvalidated();
        }
    };

    public DropdownListSpinner(Context context) {
        this(context, null);
    }

    public DropdownListSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownListSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * A new adapter clears the selection; call setSelection afterwards.
     */
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps the old adapter from redrawing this view after it has been
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mSelectedPosition = AdapterView.INVALID_POSITION;
        mDropDownAdapter.notifyDataSetChanged();
        showSelectedView();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /**
     * Shows the item at position. As with a Spinner, the listener hears about it only when the
     * selection changes.
     */
    public void setSelection(int position) {
        // Out-of-range positions are ignored without telling the listener; with 3 items, position
        // 3 or -1 changes nothing.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        // Compared before the assignment, so reselecting the current position redraws the view but
        // skips the listener.
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        showSelectedView();
        if (changed && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(position);
        }
    }

    private void showSelectedView() {
        // With no adapter or a position outside 0..count-1, the frame is emptied and loses its
        // description.
        if (mAdapter == null || mSelectedPosition < 0 || mSelectedPosition >= mAdapter.getCount()) {
            removeAllViews();
            mSelectedView = null;
            setContentDescription(null);
            return;
        }
        View view = mAdapter.getView(mSelectedPosition, mSelectedView, this);
        if (view != mSelectedView) {
            removeAllViews();
            addView(view);
            mSelectedView = view;
        }
        // The collapsed view is not clickable itself, so taps reach this view.
        view.setClickable(false);
        // Lets the child show this frame's pressed and focused state, since the frame is what
        // receives the tap.
        view.setDuplicateParentStateEnabled(true);
        setContentDescription(mAdapter.getSelectedText(mSelectedPosition));
    }

    private void showDropDown() {
        // An empty or missing adapter opens no popup.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAdapter(mDropDownAdapter);
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before setSelection runs, so the listener is called with
                    // the list already gone.
                    mPopup.dismiss();
                    setSelection(position);
                }
            });
        }
        mPopup.show();
        // The list view is only queried after show() and is null-checked; this scrolls the open
        // list to the current choice.
        if (mSelectedPosition != AdapterView.INVALID_POSITION && mPopup.getListView() != null) {
            mPopup.getListView().setSelection(mSelectedPosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open popup when this view leaves the window, so it does not outlive its
        // anchor.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * Hands the adapter's drop-down views to the popup list.
     */
    private class DropDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 without an adapter, so the popup asks for no rows and the other methods
            // are not reached.
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows use the drop-down views rather than getView, which is kept for the collapsed
            // view.
            return mAdapter.getDropDownView(position, convertView, parent);
        }
    }
}
