/*
 * Binds the activity_main_kindle layout to a MainViewModel and keeps the root LinearLayout, the
 * toolbar and two FrameLayouts, located by index. Callers get an instance through inflate or bind.
 * bind reads the root's tag to choose this class or its sw600dp subclass and throws on any other
 * tag. setViewModel and invalidateAll mark the dirty flags and request a rebind, and
 * executeBindings clears the flags when it runs.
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
 * Binding of activity_main_kindle, as inflated from layout/activity_main_kindle_0.
 */
public class ActivityMainKindleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its index in the array returned by mapBindings. Index 0 is the
        // root, so the three ids use 1, 2 and 3 out of 4 entries.
        sViewsWithIds.put(R.id.top_nav_toolbar, 1);
        sViewsWithIds.put(R.id.main_container, 2);
        sViewsWithIds.put(R.id.bottom_nav_bar_container, 3);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.Toolbar topNavToolbar;
    public final android.widget.FrameLayout mainContainer;
    public final android.widget.FrameLayout bottomNavBarContainer;
    private MainViewModel mViewModel;
    /**
     * All bits start set, so a pending binding is reported even before the constructor's
     * invalidateAll leaves only bits 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainKindleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout-name tag that bind checked from the view at index 0, just before
        // setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        this.topNavToolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.mainContainer = (android.widget.FrameLayout) bindings[2];
        this.bottomNavBarContainer = (android.widget.FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR, so the all-ones start value is replaced by the same two
            // bits that setViewModel marks.
            mDirtyFlags = 0x3L;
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
            // BR.viewModel is the only id handled; other ids return false. Passing something that
            // is not a MainViewModel throws a ClassCastException at the cast.
            case BR.viewModel:
                setViewModel((MainViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(MainViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public MainViewModel getViewModel() {
        return mViewModel;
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
            // Copies and zeroes the flags together under the lock; a setViewModel call that runs
            // afterwards sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
    }

    public static ActivityMainKindleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainKindleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainKindleBinding>inflate(inflater, R.layout.activity_main_kindle, root, attachToRoot, bindingComponent);
    }

    public static ActivityMainKindleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainKindleBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or an unfamiliar one fails both checks and throws. The sw600dp tag yields the
        // subclass, built through this class's constructor.
        if ("layout-sw600dp/activity_main_kindle_0".equals(view.getTag())) {
            return new ActivityMainKindleSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/activity_main_kindle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainKindleBinding(bindingComponent, view);
    }
}
