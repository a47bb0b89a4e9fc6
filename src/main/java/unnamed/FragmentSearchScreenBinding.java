/*
 * Ties the fragment_settings_screen layout to the data binding library and maps only its root
 * FrameLayout. Both inflate overloads defer to DataBindingUtil with this layout id. Both bind
 * overloads require the root to carry this layout's tag, then call the constructor. The
 * constructor maps slot 0, records the binding on the root and asks for a rebind. No variables or
 * observables are declared, so setVariable and onFieldChange answer false and executeBindings only
 * clears the mask under synchronized(this).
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
 * Binding of fragment_search_screen, as inflated from layout/fragment_search_screen_0.
 */
public class FragmentSearchScreenBinding extends ViewDataBinding {

    /**
     * No includes; the empty id table leaves the root as the only mapped slot.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_back, 1);
        sViewsWithIds.put(R.id.search_field, 2);
        sViewsWithIds.put(R.id.search_clear, 3);
        sViewsWithIds.put(R.id.search_progress, 4);
        sViewsWithIds.put(R.id.search_empty, 5);
        sViewsWithIds.put(R.id.search_results, 6);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.Button searchBack;
    public final android.widget.EditText searchField;
    public final android.widget.Button searchClear;
    public final android.widget.ProgressBar searchProgress;
    public final android.widget.TextView searchEmpty;
    public final android.support.v7.widget.RecyclerView searchResults;
    private com.dallenor.watch.viewModel.SearchScreenViewModel mViewModel;
    /**
     * Pending-work mask, accessed only while holding this object's monitor. It starts all ones and
     * becomes 0 in the constructor via invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSearchScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchBack = (android.widget.Button) bindings[1];
        this.searchField = (android.widget.EditText) bindings[2];
        this.searchClear = (android.widget.Button) bindings[3];
        this.searchProgress = (android.widget.ProgressBar) bindings[4];
        this.searchEmpty = (android.widget.TextView) bindings[5];
        this.searchResults = (android.support.v7.widget.RecyclerView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero mask means work is pending; after construction nothing sets a bit, so this
            // returns false.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((com.dallenor.watch.viewModel.SearchScreenViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dallenor.watch.viewModel.SearchScreenViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.SearchScreenViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.SearchScreenViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            this.searchBack.setOnClickListener(viewModel::onBackClick);
        }
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            this.searchClear.setOnClickListener(viewModel::onClearClick);
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.searchField, viewModel.getSearchText());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.searchProgress.setVisibility(viewModel.isLoading() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.searchEmpty.setVisibility(viewModel.isEmptyVisible() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.searchEmpty.setText(BindingAdapters.fromHtml(viewModel.getBoldSearchText()));
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.searchResults.setVisibility(viewModel.isResultsVisible() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            mvvm.viewModel.ViewModelBindings.setGridRecyclerViewModel(this.searchResults, viewModel);
        }
    }

    public static FragmentSearchScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSearchScreenBinding>inflate(inflater, R.layout.fragment_search_screen, root, attachToRoot, bindingComponent);
    }

    public static FragmentSearchScreenBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag fails the equals test and throws with the found tag in the
        // message.
        if (!"layout/fragment_search_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchScreenBinding(bindingComponent, view);
    }
}
