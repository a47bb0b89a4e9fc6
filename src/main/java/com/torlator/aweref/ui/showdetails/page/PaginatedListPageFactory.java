/*
 * Maps integer page types to layout Definitions and inflates a PaginatedListPage from one on
 * demand. Definitions are registered with addDefinition, and a later call for the same type
 * replaces the earlier one. buildListPage looks one up, inflates its layout, finds the list,
 * loading, empty and error views inside it by id, adds an optional pagination footer to the list,
 * and wraps them all in a page.
 */
package com.torlator.aweref.ui.showdetails.page;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.torlator.awe.ui.ScrollListView;

public class PaginatedListPageFactory implements ListPageFactory {

    /**
     * Keyed by page type; a type must be registered before buildListPage is called for it.
     */
    private SparseArray<Definition> mDefinitions;

    private LayoutInflater mLayoutInflater;

    public PaginatedListPageFactory(LayoutInflater layoutInflater) {
        mDefinitions = new SparseArray<Definition>();
        mLayoutInflater = layoutInflater;
    }

    public void addDefinition(int type, Definition resourceDef) {
        mDefinitions.put(type, resourceDef);
    }

    public void removeDefinition(int type) {
        mDefinitions.remove(type);
    }

    @Override
    public ListPage buildListPage(final int type) {

        Definition definition = mDefinitions.get(type);

        // An unregistered type fails at once instead of producing a page with nothing inflated.
        if (definition == null) {
            throw new IllegalArgumentException("No definition found for type: " + type);
        }

        // Inflated with no parent, so the root view is not attached to any hierarchy and the
        // caller must place it.
        View rootView = mLayoutInflater.inflate(definition.getLayout(), null);
        // The definition's list id must name a ScrollListView inside the layout, since
        // PaginatedListPage rejects a null list.
        ScrollListView listView = (ScrollListView) rootView.findViewById(definition.getListViewId());

        View footerPaginationView = null;
        // A footer layout of 0 means no footer; the page then holds null and onDataSetComplete has
        // nothing to remove.
        if (definition.getFooterPaginationViewLayout() != 0) {
            footerPaginationView = mLayoutInflater.inflate(
                    definition.getFooterPaginationViewLayout(), null);
        }
        if (footerPaginationView != null) {
            listView.addFooterView(footerPaginationView);
        }

        // findViewById returns null for ids not present in the layout, so those views become
        // absent Optionals in the page.
        return new PaginatedListPage(
                rootView,
                listView,
                rootView.findViewById(definition.getLoadingViewId()),
                rootView.findViewById(definition.getEmptyViewId()),
                rootView.findViewById(definition.getErrorViewId()),
                footerPaginationView);
    }

    /**
     * Resource ids for one page type: the page layout, the ids of child views inside it, and a
     * separate footer layout where 0 means none.
     */
    public static class Definition {
        private int mLayout;

        private int mListViewId;

        private int mLoadingViewId;

        private int mEmptyViewId;

        private int mErrorViewId;

        private int mFooterPaginationViewLayout;

        public Definition(int layout, int listViewId, int loadingViewId,
                int emptyViewId, int errorViewId, int footerPaginationViewLayout) {
            mLayout = layout;
            mListViewId = listViewId;
            mLoadingViewId = loadingViewId;
            mEmptyViewId = emptyViewId;
            mErrorViewId = errorViewId;
            mFooterPaginationViewLayout = footerPaginationViewLayout;
        }

        public int getLayout() {
            return mLayout;
        }

        public int getListViewId() {
            return mListViewId;
        }

        public int getLoadingViewId() {
            return mLoadingViewId;
        }

        public int getEmptyViewId() {
            return mEmptyViewId;
        }

        public int getErrorViewId() {
            return mErrorViewId;
        }

        public int getFooterPaginationViewLayout() {
            return mFooterPaginationViewLayout;
        }
    }

}
