/*
 * Binds the more-providers authentication layout, whose root is a FrameLayout with no view ids and
 * no variables, so the binding only holds the root and supplies the inflate and bind entry points.
 * The static bind reads the root view's tag to choose between this class and its sw600dp subclass,
 * and it throws a RuntimeException for any other tag. With nothing bound, the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings never has work to push to the views.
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
 * Binding of fragment_authentication_more_providers, as inflated from layout/fragment_authentication_more_providers_0.
 */
public class FragmentAuthenticationMoreProvidersBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Stays empty because no view in this layout has an id, so mapBindings fills only slot 0, with
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with all bits set, but the constructor's call to invalidateAll replaces it with zero
     * before any binding pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAuthenticationMoreProvidersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array size of 1 holds only the root at index 0, and the 0 passed to super means no
        // observable fields are tracked.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag, after mapBindings has already read the layout tag
        // and the root's own tag was cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to zero rather than filled, because there are no bound variables to mark, so
            // hasPendingBindings returns false right after this call.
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

    public static FragmentAuthenticationMoreProvidersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationMoreProvidersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAuthenticationMoreProvidersBinding>inflate(inflater, R.layout.fragment_authentication_more_providers, root, attachToRoot, bindingComponent);
    }

    public static FragmentAuthenticationMoreProvidersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationMoreProvidersBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is tested before the default one. Both tests call equals on the string
        // literal, so a null tag does not fail here and reaches the exception below.
        if ("layout-sw600dp/fragment_authentication_more_providers_0".equals(view.getTag())) {
            return new FragmentAuthenticationMoreProvidersSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_authentication_more_providers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAuthenticationMoreProvidersBinding(bindingComponent, view);
    }
}
