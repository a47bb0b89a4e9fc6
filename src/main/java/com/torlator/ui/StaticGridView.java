package com.torlator.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.torlator.shared.R;
import com.torlator.tools.Log;

/**
 * Places adapter items in fixed-size cells, left to right and then down. The parent supplies the
 * width, and the height grows to fit every row.
 */
public class StaticGridView extends FrameLayout {

    private static final String TAG = "StaticGridView";

    private int mNumberOfColumns;

    private int mItemWidth;
    private int mItemHeight;

    private int mColumnPadding;
    private int mRowPadding;

    private int mNumberOfRows;

    private int mLeftOffset;
    private boolean mCenterHorizontal;

    private ListAdapter mAdapter;

    // for inserting and removing
    private FrameLayout.LayoutParams mChildLayoutParams;

    // set when the adapter or its data changes, so the next layout rebuilds the children
    private boolean mDataChanged;

    /**
     * A data change marks the data as changed and requests a new layout. Child views are rebuilt in
     * onLayout.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            mDataChanged = true;
            requestLayout();
        }
    };

    public StaticGridView(final Context context) {
        super(context);
        init(null, 0);
    }

    public StaticGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StaticGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Initialize values from attrs
     * @param attrs attribute set
     * @param defStyle default style
     */
    private void init(final AttributeSet attrs, final int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StaticGridView);

        // The fallback of 60 is a raw pixel value, not a scaled dimension.
        mItemWidth = (int)a.getDimension(R.styleable.StaticGridView_itemWidth, 60);
        mItemHeight = (int)a.getDimension(R.styleable.StaticGridView_itemHeight, 60);
        mColumnPadding = (int)a.getDimension(R.styleable.StaticGridView_columnPadding, 0);
        mRowPadding = (int)a.getDimension(R.styleable.StaticGridView_rowPadding, 0);
        mCenterHorizontal = a.getBoolean(R.styleable.StaticGridView_centerHorizontal, true);

        a.recycle();

        // This single LayoutParams instance is shared by every child view.
        mChildLayoutParams = new LayoutParams(mItemWidth, mItemHeight);
    }

    /**
     * Set adapter to grid
     * @param adapter list adapter
     */
    public void setAdapter(final ListAdapter adapter) {
        // Passing the same adapter again does nothing. Swapping adapters unregisters the old
        // observer so the old adapter can no longer trigger a layout.
        if (mAdapter != adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            }

            mAdapter = null;

            if (adapter != null) {
                mAdapter = adapter;

                mAdapter.registerDataSetObserver(mDataSetObserver);
            }

            mDataChanged = true;
            requestLayout();
        }
    }

    /**
     * Width comes from the parent and height from the row count. Any height constraint is ignored.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        // Without a width constraint there is no way to count columns, so both dimensions are
        // reported as too small.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            Log.w(TAG, "StaticGridView cannot use WRAP_CONTENT for width");

            setMeasuredDimension(View.MEASURED_STATE_TOO_SMALL, View.MEASURED_STATE_TOO_SMALL);
            return;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.UNSPECIFIED) {
            Log.w(TAG, "behavior of StaticGridView with height != WRAP_CONTENT is unspecified");
        }

        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The order matters: rows divide by the column count, and the left offset reads the row
        // count.
        calcNumberOfColumns(actualWidth);
        calcNumberOfRows(mNumberOfColumns);
        calcLeftOffset(actualWidth);

        // For example, 5 rows of height 60 with a row padding of 10 give 5*60 + 4*10 = 340, before
        // vertical padding is added.
        int actualHeight = mNumberOfRows * mItemHeight;
        if (mNumberOfRows > 1) {
            actualHeight += (mNumberOfRows - 1) * mRowPadding;
        }

        actualHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(actualWidth, actualHeight);
    }

    /**
     * calculate the amount to offset the left edge for the first item in each row. should be
     * called from onMeasure
     */
    protected void calcLeftOffset(final int actualWidth) {
        // Every row is shifted by the same offset. A single row is centred on its real item count,
        // so 2 items of width 60 with padding 10 use 130 of 300 pixels, giving an offset of 85.
        if (!mCenterHorizontal) {
            mLeftOffset = 0;
            return;
        }

        // width available to fit grid
        int usableSpace = actualWidth - getPaddingLeft() - getPaddingRight();

        // if we have only one row, that row should be the width of non-empty items. if more than
        // one row, each row should be columnCount items wide
        int itemsToConsider = (mNumberOfRows > 1) ? mNumberOfColumns :
                (mAdapter == null) ? 0 : mAdapter.getCount();

        // the amount of space taken up by the grid
        int usedSpace = itemsToConsider * mItemWidth;

        if (itemsToConsider > 1) {
            usedSpace += (itemsToConsider - 1) * mColumnPadding;
        }

        // the amount of space left over on either side
        int leftOverSpace = usableSpace - usedSpace;

        // assuming the usedSpace isn't larger than usableSpace, we should inset by half the
        // leftover space
        mLeftOffset = leftOverSpace / 2;

    }

    /**
     * calculate the number of columns and set to mNumberOfColumns. should be called from onMeasure
     */
    protected void calcNumberOfColumns(final int actualWidth) {
        if (mItemWidth == 0) {
            Log.w(TAG, "item width not set");
            mNumberOfColumns = 0;
        }

        // width available to fit grid
        int workableWidth = actualWidth - getPaddingLeft() - getPaddingRight();

        // add a padding to remove surplus trailing column padding
        int w = workableWidth + mColumnPadding;

        // For example, 300 usable pixels with width 60 and padding 10 give (300+10)/70 = 4
        // columns, using 4*60 + 3*10 = 270.
        mNumberOfColumns = w / (mItemWidth + mColumnPadding);

        // if the item is wider than our width, there should at least be 1 column
        mNumberOfColumns = mNumberOfColumns == 0 ? 1 : mNumberOfColumns;

    }

    /**
     * calculate the number of rows and set to mNumberOfRows
     * @param columnCount int number of columns
     */
    private void calcNumberOfRows(final int columnCount) {
        // This is a rounded-up division: 7 items in 3 columns need 3 rows. An empty or missing
        // adapter gives 0 rows, so the height is the padding alone. The column count is at least 1
        // here.
        int itemCount = (mAdapter == null) ? 0 : mAdapter.getCount();

        mNumberOfRows = itemCount / columnCount;

        if (itemCount % columnCount != 0) {
            mNumberOfRows++;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {

        // Children are measured and positioned only when this view's bounds or the data change.
        if (changed || mDataChanged) {
            boolean dataChanged = mDataChanged;
            mDataChanged = false;

            int itemCount = (mAdapter == null) ? 0 : mAdapter.getCount();

            // verify we have enough child views
            int childViewCount = getChildCount();

            // A count mismatch or a data change rebuilds the children. Otherwise the existing
            // views are kept and just repositioned.
            if (itemCount != childViewCount || dataChanged) {
                // completely rebuild the child view
                recreateAndAttachChildViews();

                childViewCount = getChildCount();
            }

            int column = 0;
            int row = 0;

            // Every child is forced to exactly the configured item size, whatever its own layout
            // params say.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);

            for (int c = 0; c<childViewCount; c++) {

                View child = getChildAt(c);

                child.measure(childWidthSpec, childHeightSpec);

                int x = getXForColumn(column);
                int y = getYForRow(row);

                child.layout(x, y, x + mItemWidth, y + mItemHeight);

                column++;
                // have we passed the right side of the screen?
                if (column >= mNumberOfColumns) {
                    // next row
                    row++;
                    // hard back to left side of screen
                    column = 0;

                    // we should never go past the last column. if we do, we've added too many
                    // cards for the number of rows
                    if (row > mNumberOfRows && c < childViewCount) {
                        Log.w(TAG, "too many rows");
                    }
                }
            }
        }
    }

    /**
     * For example, column 2 with width 60 and padding 10 starts at 140, plus the left padding and
     * the centring offset.
     */
    private int getXForColumn(final int column) {
        int x = (mItemWidth + mColumnPadding) * column;

        return x + getPaddingLeft() + mLeftOffset;
    }

    private int getYForRow(final int row) {
        int y = (mItemHeight + mRowPadding) * row;

        return y + getPaddingTop();
    }

    private void recreateAndAttachChildViews() {
        // The in-layout variants add and remove views without requesting another layout pass while
        // onLayout is running.
        removeAllViewsInLayout();

        if (mAdapter != null) {

            int itemCount = mAdapter.getCount();

            for (int c = 0; c<itemCount; c++) {
                // No convert view is passed in, so the adapter builds a new view for every item.
                View childView = mAdapter.getView(c, null, this);

                childView.setLayoutParams(mChildLayoutParams);

                addViewInLayout(childView, c, mChildLayoutParams);
            }
        }
    }
}
