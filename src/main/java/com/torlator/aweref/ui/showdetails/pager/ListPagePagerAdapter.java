package com.torlator.aweref.ui.showdetails.pager;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torlator.awe.ui.ScrollListView;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.PageDefinition;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This could use some refactoring.  The idea here is that it should be possible to take this component and drop it in
 * to take care of much of whats required to support a paged view.  The mPageDefinitions list supplies the definitions
 * of the pages, their types, and their titles.  This list should be supplied to the adapter and it will be responsible
 * for paging through each items via its instantiateItem method and supply the page title via the getPageTitle method.
 * All that should really be required is the list of pages and it's respective styles et cetera.  
 */
public class ListPagePagerAdapter extends PagerAdapter {
	
	private static final Logger LOGGER = new Logger(ListPagePagerAdapter.class);
	private final ListPageFactory mPageFactory;
	/**
	 * Pages appear in the pager in the order of this list, and getCount is its size.
	 */
	private final List<PageDefinition> mPageDefinitions = new ArrayList<PageDefinition>();
	private ListPagePagerAdapter.OnPageLifecycleEventListener mOnPageLifecycleEventListener;
	public interface OnPageLifecycleEventListener {
		void onPageCreated(final ListPagePagerAdapter pagerAdapter, final int position, final ListPage listPage);
		void onPageDestroyed(final ListPagePagerAdapter pagerAdapter, final int position, final ListPage listPage);
	}
	/*
	 * Map for current ListPages.  Because pagerAdapter doesn't give you the page on which destroyItem is being called
	 * this SparseArray is necessary to keep track of the current pages associated with their positions.
	 */
	private final SparseArray<ListPage> mCurrentPages = new SparseArray<ListPage>();

	public ListPagePagerAdapter(final ListPageFactory pageFactory) {
		super();
		mPageFactory = pageFactory;
	}
	
	/**
	 * Inserts at the given index and shifts later definitions up by one, so position must be
	 * between 0 and getCount(). Pages already shown are rebuilt only after notifyDataSetChanged.
	 */
	public void addPageDefinition(final int position, final PageDefinition pageDefinition) {
		mPageDefinitions.add(position, pageDefinition);
	}

	public PageDefinition getPageDefinition(final int position){
		return mPageDefinitions.get(position);
	}
	
	@Override
	public int getCount() {
		return mPageDefinitions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as the key object, so a plain identity
		// check is enough.
		return view == object;
	}
	
	public void setOnPageLifecycleEventListener(final OnPageLifecycleEventListener onPageLifecycleEventListener) {
		mOnPageLifecycleEventListener = onPageLifecycleEventListener;
	}

	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LOGGER.v("[instantiateItem]");
		ListPage page = mPageFactory.buildListPage(getPageDefinition(position).getType());
		// Records the page by position, because destroyItem is given only the position and the
		// root view.
		mCurrentPages.append(position, page);
		
		ScrollListView listView = page.getScrollListView();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setItemsCanFocus(true);
		
		View v = page.getRootView();
		// addView throws IllegalStateException for a view that already has a parent, so the root
		// view is detached first.
		removeViewFromParent(v);
		container.addView(v);
		if (mOnPageLifecycleEventListener != null) {
			mOnPageLifecycleEventListener.onPageCreated(this, position, page);
		}
		return v;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// returning POSITION_NONE makes the pager recreate every page when the data set changes.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The listener is still notified when no page was recorded for this position, and it then
		// receives a null page.
		final ListPage listPage = mCurrentPages.get(position);
		if (listPage != null) {
			removeViewFromParent(listPage.getRootView());
		}
		mCurrentPages.remove(position);
		if (mOnPageLifecycleEventListener != null) {
			mOnPageLifecycleEventListener.onPageDestroyed(this, position, listPage);
		}
	}
	
	protected void removeViewFromParent(View v) {
		ViewParent parent = v.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup cast = (ViewGroup)parent;
			cast.removeView(v);
		}
	}

	/**
	 * Absent for positions that have not been instantiated or whose page has already been
	 * destroyed.
	 */
	public Optional<ListPage> getListPage(final int position) {
		return Optional.fromNullable(mCurrentPages.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Throws IndexOutOfBoundsException for positions outside the definition list.
		return mPageDefinitions.get(position).getPageTitle();
	}

	
	
}
