/*
 * Collects items alongside a total count fixed at construction; size reports only the items held,
 * which add, addAll and clear change while the total stays as given.
 */
package com.torlator.awe.data.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagedSet<T> {

    private List<T> mItems = new ArrayList<T>();
    private int mTotalCount;

    public PagedSet(int totalCount) {
        mTotalCount = totalCount;
    }

    public List<T> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    public void add(T item) {
        mItems.add(item);
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
    }

    public int size() {
        return mItems.size();
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Clears items only; getTotalCount still returns the constructor value.
     */
    public void clear() {
        mItems.clear();
    }
}
