/*
 * Presents the items of an AssetTypeUiModuleAdapter as ViewPager pages, with getCount mirroring
 * that adapter's item count. For each page it asks the inner adapter for the view type, then
 * creates and binds a view holder. The resulting UiModule is wrapped in a new GridSystemLayout set
 * to the container's column count. That layout is both added to the pager and returned as the page
 * key. Because the key is the page view itself, isViewFromObject is an identity check and
 * destroyItem removes that same layout.
 */
package com.torlator.aweref.gridtape.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSystemLayout;

/**
 * Adapter for consuming within a ViewPager to allow scrolling between sibling AssetTypeUiModules.
 * Each page wraps a freshly created and bound UiModule in its own GridSystemLayout.
 */
public class UiModulePagerAdapter extends PagerAdapter {

    private static final Logger LOGGER = new Logger(UiModulePagerAdapter.class.getSimpleName());

    private Context mContext;
    private AssetTypeUiModuleAdapter mInternalAdapter;
    /**
     * Column count applied to every page's GridSystemLayout.
     */
    private int mContainerNumberOfCols;

    public UiModulePagerAdapter(Context context, AssetTypeUiModuleAdapter internalAdapter,
                                int containerNumberOfColumns) {
        mContext = context;
        mInternalAdapter = internalAdapter;
        mContainerNumberOfCols = containerNumberOfColumns;
    }

    @Override
    public int getCount() {
        return mInternalAdapter.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean isInstance = view == (View) object;
        LOGGER.v("[isViewFromObject] returned ", Boolean.valueOf(isInstance));
        return isInstance;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int virtualPosition) {
        LOGGER.v("[instantiateItem] position: ", virtualPosition);
        GridSystemLayout gridSystemLayout = new GridSystemLayout(mContext);
        gridSystemLayout.setNumberOfColumns(mContainerNumberOfCols);
        // The module view goes inside the grid layout before the grid is attached to the pager
        // container, and a new layout and view holder are built on every call.
        gridSystemLayout.addView(instantiateView(gridSystemLayout, virtualPosition));
        container.addView(gridSystemLayout);
        return gridSystemLayout;
    }

    /**
     * Runs the inner adapter's create-then-bind sequence directly and returns the bound holder's
     * UiModule. Being protected, it can be overridden to build a different page body.
     */
    protected View instantiateView(ViewGroup container, final int virtualPosition) {
        int viewType = mInternalAdapter.getItemViewType(virtualPosition);
        UiModuleViewHolder vh = mInternalAdapter.createViewHolder(container, viewType);
        mInternalAdapter.bindViewHolder(vh, virtualPosition);

        return vh.getUiModule();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LOGGER.v("[destroyItem] position: ", position);
        // The object is the GridSystemLayout returned by instantiateItem, so removing it detaches
        // the whole page.
        container.removeView((View) object);
    }

}
