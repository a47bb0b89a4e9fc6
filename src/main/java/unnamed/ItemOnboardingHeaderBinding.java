/*
 * Binding for item_onboarding_header that only exposes its header TextView. It has no variables,
 * so setVariable rejects every id and executeBindings merely clears the dirty flags. Callers
 * create it through inflate, or through bind on a view whose tag names this layout.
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
 * Binding of item_onboarding_header, as inflated from layout/item_onboarding_header_0.
 */
public class ItemOnboardingHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The header text view gets slot 1 of the mapped array, with the root LinearLayout at slot
        // 0.
        sViewsWithIds.put(R.id.onboarding_header_text, 1);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView onboardingHeaderText;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemOnboardingHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 observed fields, so no registration slot exists and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.onboardingHeaderText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets no bits at all, so hasPendingBindings reports false right after this call, even
            // though requestRebind still schedules a pass.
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
        // Returns false for any id, meaning the variable doesn't belong to this layout.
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
            // Nothing is bound, so the pass only consumes whatever bits were set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemOnboardingHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnboardingHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemOnboardingHeaderBinding>inflate(inflater, R.layout.item_onboarding_header, root, attachToRoot, bindingComponent);
    }

    public static ItemOnboardingHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnboardingHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws RuntimeException.
        if (!"layout/item_onboarding_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOnboardingHeaderBinding(bindingComponent, view);
    }
}
