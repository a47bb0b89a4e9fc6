/*
 * Holds references to the views of fragment_main_feature_screen, a sections LinearLayout and a
 * progress bar inside a NestedScrollView root, and binds no data to them. Callers get an instance
 * from inflate or bind and then work with the public view fields directly. The binding pass that
 * follows construction only clears the dirty flag.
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
 * Binding of fragment_main_feature_screen, as inflated from layout/fragment_main_feature_screen_0.
 */
public class FragmentMainFeatureScreenBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_feature_sections, 1);
        // The sections container takes slot 1 and the progress bar slot 2, matching the
        // constructor's casts; with the root in slot 0 that makes the 3 views mapped.
        sViewsWithIds.put(R.id.main_feature_progress, 2);
    }

    private final android.support.v4.widget.NestedScrollView mboundView0;
    public final android.widget.LinearLayout mainFeatureSections;
    public final android.widget.ProgressBar mainFeatureProgress;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMainFeatureScreenBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots, so no property change ever reaches onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mainFeatureSections = (android.widget.LinearLayout) bindings[1];
        this.mainFeatureProgress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables; it keeps hasPendingBindings true
            // until the scheduled pass clears it.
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
        // No variable ids are handled, so every call returns false.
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
            // Clearing the bits under the lock is all this pass does, since no view depends on
            // data.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentMainFeatureScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMainFeatureScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMainFeatureScreenBinding>inflate(inflater, R.layout.fragment_main_feature_screen, root, attachToRoot, bindingComponent);
    }

    public static FragmentMainFeatureScreenBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMainFeatureScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the default layout tag is accepted; a null tag or any other tag throws, and the
        // message includes the tag.
        if (!"layout/fragment_main_feature_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainFeatureScreenBinding(bindingComponent, view);
    }
}
