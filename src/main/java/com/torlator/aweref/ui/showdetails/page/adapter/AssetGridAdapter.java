/*
 * Presents a flat list of assets as grid rows, where each adapter item is a GridRow of up to
 * mNumColumns assets built by addAllData. getView reuses a horizontal LinearLayout with one
 * equal-width cell per column, fills each cell through the populator and its holder, and hides the
 * unused cells of a short row. Clicks on any cell go through one shared delegate, which reads the
 * asset from the cell's holder tag and forwards it to the OnItemClickListener when one is set.
 */
package com.torlator.aweref.ui.showdetails.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.aweref.populator.BaseFullAssetPopulator;
import com.torlator.aweref.ui.showdetails.GridRow;
import com.torlator.aweref.ui.showdetails.page.adapter.paginated.PaginatedAdapter;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class AssetGridAdapter<A extends BaseFullAsset, VH extends BaseFullAssetPopulator.Holder<A>>
        extends ArrayAdapter<GridRow<A>>
        implements PaginatedAdapter.PaginableAdapter<A> {

    private static final Logger LOGGER = new Logger(AssetGridAdapter.class.getSimpleName());

    private LayoutInflater mLayoutInflater;

    private ImageManager mImageManager;

    private BaseFullAssetPopulator<A, VH> mPopulator;

    private int mLayoutResId;

    private int mNumColumns;

    /**
     * Passed to populateExtras for each cell, so a change takes effect on the next getView.
     */
    private boolean mIsAuthenticated;

    public AssetGridAdapter(Context context,
            BaseFullAssetPopulator<A, VH> populator,
            ImageManager imageManager,
            int layoutResId,
            int numColumns,
            boolean isAuthenticated) {
        super(context, 0);

        mLayoutResId = layoutResId;
        mLayoutInflater = LayoutInflater.from(context);
        mImageManager = imageManager;
        mPopulator = populator;
        mNumColumns = numColumns;
        mIsAuthenticated = isAuthenticated;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        mIsAuthenticated = authenticated;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setNumberOfColumns(int numberOfColums) {
        mNumColumns = numberOfColums;
    }

    @Override
    public int getTotalCount() {
        // Counts rows, not assets: 7 assets at 3 columns make 3 items.
        return getCount();
    }

    @Override
    public int getItemsPerGroup() {
        // Pairs with getTotalCount, which counts rows; each row holds up to this many assets.
        return mNumColumns;
    }

    /**
     * Splits the assets into rows of {@code mNumColumns} items and adds each row.
     */
    @Override
    public void addAllData(List<A> data) {
        LOGGER.vFormat("{%s} [addAllData] data=%s", hashCode(), data);
        // Each call is chopped on its own, so with 3 columns two pages of 5 assets give rows of 3,
        // 2, 3 and 2; the short row of one page is not filled from the next.
        List<List<A>> chopList = chopList(data, mNumColumns);
        for (List<A> assetSubList : chopList) {
            GridRow<A> gridRow = new GridRow<A>(assetSubList);
            add(gridRow);
        }
    }

    static <T> List<List<T>> chopList(List<T> assets, int size) {
        List<List<T>> parts = new ArrayList<List<T>>();
        final int totalSize = assets.size();
        // For 7 assets and size 3, i takes 0, 3 and 6, giving sublists [0,3), [3,6) and [6,7), so
        // only the last part can be short, and an empty list yields no parts. Each part is copied
        // into a new ArrayList so rows are not views over the caller's list.
        for (int i = 0; i < totalSize; i += size) {
            parts.add(new ArrayList<T>(assets.subList(i, Math.min(totalSize, i + size))));
        }
        return parts;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LOGGER.vFormat("{%s} [getView] position=%d", hashCode(), pos);
        GridRow<A> gridRow = getItem(pos);
        LinearLayout container = null;
        if (convertView != null) {
            // A recycled row already holds its cells with holders, so only their contents are
            // refreshed below.
            container = (LinearLayout) convertView;
        } else {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mNumColumns; i++) {
                View view = mPopulator.inflateAndFindViews(mLayoutInflater, mLayoutResId, container);
                // Zero width with weight 1 splits the row evenly among the columns, whatever the
                // width of each cell's content.
                view.getLayoutParams().width = 0;
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1;
                container.addView(view);
            }
        }
        for (int i = 0; i < mNumColumns; i++) {
            View view = container.getChildAt(i);
            // A short row, for example 1 asset at 3 columns, leaves cells 1 and 2 INVISIBLE rather
            // than GONE, so they keep their space and the single asset stays one column wide.
            if (i < gridRow.size()) {
                A asset = gridRow.getItem(i);
                VH holder = getHolderFromView(view);
                // The holder keeps the asset so the click delegate can report which asset a tapped
                // cell shows.
                holder.asset = asset;
                mPopulator.populateTextViews(asset, holder, true);
                mPopulator.populateImages(asset, holder, mImageManager);
                mPopulator.populateExtras(asset, holder, mIsAuthenticated);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(mOnClickListenerDelegate);
        }
        return container;
    }

    /**
     * One listener shared by all cells recovers the asset from the tapped view's tag, so no
     * per-position state is needed; a holder with no asset is reported as an absent Optional.
     */
    private View.OnClickListener mOnClickListenerDelegate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LOGGER.v("[onClick]");
            if (mOnItemClickListener != null) {
                VH holder = getHolderFromView(v);
                mOnItemClickListener.onItemClick(AssetGridAdapter.this, v,
                        Optional.fromNullable(holder.asset));
            } else {
                LOGGER.w("[onClick] no item click listener set!");
            }
        }
    };

    public VH getHolderFromView(View view) {
        // The tag must hold a VH for this cast; setHolderToView stores it.
        return (VH) view.getTag();

    }

    public void setHolderToView(View view, VH holder) {
        view.setTag(holder);
    }

}
