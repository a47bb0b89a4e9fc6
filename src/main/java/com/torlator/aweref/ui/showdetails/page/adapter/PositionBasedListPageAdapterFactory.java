/*
 * Builds adapters from builders registered under integer keys, and registering a key again
 * replaces the earlier builder. newAdapter returns absent when no builder matches the key, and
 * otherwise whatever that builder returns, which may itself be absent.
 */
package com.torlator.aweref.ui.showdetails.page.adapter;

import android.util.SparseArray;

import com.google.common.base.Optional;

public class PositionBasedListPageAdapterFactory implements ListPageAdapterFactory {

    private SparseArray<AdapterBuilder> mBuilders;

    public PositionBasedListPageAdapterFactory() {
        mBuilders = new SparseArray<AdapterBuilder>();
    }

    /**
     * The key called position here is the same value newAdapter receives as pageType.
     */
    public void addAdapterBuilder(int position, AdapterBuilder builder) {
        mBuilders.put(position, builder);
    }

    @Override
    public Optional<ListPageAdapter> newAdapter(int pageType) {
        Optional<AdapterBuilder> builder = Optional.fromNullable(mBuilders.get(pageType));
        return builder.isPresent() ? builder.get().build() : Optional.<ListPageAdapter>absent();
    }

    public static interface AdapterBuilder {

        public Optional<ListPageAdapter> build();
    }

}
