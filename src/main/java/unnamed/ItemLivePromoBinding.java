/*
 * Binds the live promo item layout, which has no variables and no bound views beyond its root
 * FrameLayout, so rebinding changes nothing. Its bind method also picks the sw600dp subclass when
 * the root's tag names that layout.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welrevel.watcher.R;

/**
 * Binding of item_live_promo, as inflated from layout/item_live_promo_0.
 */
public class ItemLivePromoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with all bits set, but invalidateAll in the constructor sets it to zero, so
     * hasPendingBindings reports false from then on.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLivePromoBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since nothing is registered and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // A one-view array: only the root at slot 0, because sViewsWithIds is empty.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag means bind on this root afterwards finds no tag and throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no bits to mark, so the value stays zero and requestRebind has nothing to
            // apply.
            mDirtyFlags = 0x0L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id falls through and yields false, because this layout declares no
        // variables.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Resets the flags so hasPendingBindings returns false; no view depends on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemLivePromoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLivePromoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemLivePromoBinding>inflate(inflater, R.layout.item_live_promo, root, attachToRoot, bindingComponent);
    }

    public static ItemLivePromoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLivePromoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is checked first, so a root from that layout gets
        // ItemLivePromoSw600dpBinding; any other tag must match the default layout or bind throws.
        if ("layout-sw600dp/item_live_promo_0".equals(view.getTag())) {
            return new ItemLivePromoSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/item_live_promo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLivePromoBinding(bindingComponent, view);
    }
}
