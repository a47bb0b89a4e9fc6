/*
 * Binds the fragment_authentication_featured_mvpds_thumbnail layout, whose only mapped view is the
 * FrameLayout root. It has no variables, so setVariable always returns false and executeBindings
 * only clears the flags. The bind methods accept the default or the sw720dp tag and pick the class
 * to match.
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
 * Binding of fragment_authentication_featured_mvpds_thumbnail, as inflated from layout/fragment_authentication_featured_mvpds_thumbnail_0.
 */
public class FragmentAuthenticationFeaturedMvpdsThumbnailBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The map stays empty because no child view in this layout is given a slot.
        sViewsWithIds = new SparseIntArray();
    }

    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAuthenticationFeaturedMvpdsThumbnailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only one slot is mapped, the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, invalidating leaves no flags set, so hasPendingBindings reports
            // false right after construction.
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
        // There are no cases, so every variable id falls through to false.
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
            // The flags are still read and cleared under the lock, but nothing depends on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentAuthenticationFeaturedMvpdsThumbnailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationFeaturedMvpdsThumbnailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAuthenticationFeaturedMvpdsThumbnailBinding>inflate(inflater, R.layout.fragment_authentication_featured_mvpds_thumbnail, root, attachToRoot, bindingComponent);
    }

    public static FragmentAuthenticationFeaturedMvpdsThumbnailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationFeaturedMvpdsThumbnailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw720dp tag is checked first; any tag other than these two throws.
        if ("layout-sw720dp/fragment_authentication_featured_mvpds_thumbnail_0".equals(view.getTag())) {
            return new FragmentAuthenticationFeaturedMvpdsThumbnailSw720dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_authentication_featured_mvpds_thumbnail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAuthenticationFeaturedMvpdsThumbnailBinding(bindingComponent, view);
    }
}
