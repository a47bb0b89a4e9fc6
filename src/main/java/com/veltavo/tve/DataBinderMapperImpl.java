/*
 * Resolves data-binding classes for the single layout R.layout.dialog_item_info. A layout id is
 * first mapped to a small index, and the root view's tag must then match that layout's expected
 * tag before a NetworkLogoBinding is built. Unknown layouts yield null, and the androidx
 * base-adapters mapper is listed as the one dependency.
 */
package com.veltavo.tve;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltavo.tve.databinding.NetworkLogoBinding;
import com.welrevel.watcher.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout id to index. SparseIntArray.get returns 0 for a missing key, so 0 means the
     * layout is not handled here, and the one entry uses index 1.
     */
    public static final SparseIntArray layoutIdToIndex;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIdToIndex = sparseIntArray;
        sparseIntArray.put(R.layout.dialog_item_info, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.dialog_item_info gives 1 and reaches case 1. Any other id gives 0,
        // skips the block and returns null.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/dialog_item_info_0".equals(tag)) {
                        return new NetworkLogoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_item_info is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Never builds a binding for several roots. It returns null for null or empty input, an
        // unmapped layout, or a tagged first root, and throws only when a mapped layout's first
        // root has no tag.
        if (views == null || views.length == 0 || layoutIdToIndex.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /** Only the one layout is known: its root tag gives its id, any other tag 0. */
    @Override
    public int getLayoutId(String tag) {
        return "layout/dialog_item_info_0".equals(tag) ? R.layout.dialog_item_info : 0;
    }

    /** The layout binds no variables through BR ids. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
