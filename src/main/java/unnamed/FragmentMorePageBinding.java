/*
 * Exposes the moreItems LinearLayout of fragment_more_page so callers can fill it directly. There
 * are no variables or observed fields, so the binding pass only clears the dirty flag. inflate
 * goes through DataBindingUtil with the layout id, and bind accepts both the default layout and
 * its sw600dp variant, returning the subclass for the latter.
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
 * Binding of fragment_more_page, as inflated from layout/fragment_more_page_0.
 */
public class FragmentMorePageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // moreItems takes slot 1; with the root in slot 0 that makes the 2 views the constructor
        // maps.
        sViewsWithIds.put(R.id.more_items, 1);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout moreItems;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMorePageBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots, so onFieldChange returns false for any slot.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreItems = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks one bit so hasPendingBindings stays true until the scheduled pass clears it.
            mDirtyFlags = 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentMorePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMorePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMorePageBinding>inflate(inflater, R.layout.fragment_more_page, root, attachToRoot, bindingComponent);
    }

    public static FragmentMorePageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMorePageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is checked first; both tags lead to the same binding logic, because the
        // subclass only forwards to this constructor.
        if ("layout-sw600dp/fragment_more_page_0".equals(view.getTag())) {
            return new FragmentMorePageSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_more_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMorePageBinding(bindingComponent, view);
    }
}
