/*
 * Binds fragment_more_webview, a WebView and a progress bar inside a FrameLayout, to a
 * MoreWebviewViewModel. setViewModel stores the model, observes it in slot 0 and sets bits 0x1
 * (model replaced) and 0x2 (property changed). Property changes from the model reach onFieldChange
 * and add 0x2 alone. executeBindings takes and clears the bits, then sets the WebView client,
 * passes the model's URL to BindingAdapters.loadUrlIfChanged and sets the progress bar's
 * visibility, each only when its bits are set.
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
 * Binding of fragment_more_webview, as inflated from layout/fragment_more_webview_0.
 */
public class FragmentMoreWebviewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_webview, 1);
        sViewsWithIds.put(R.id.more_webview_progress, 2);
    }

    private final android.widget.FrameLayout mboundView0;
    public final android.webkit.WebView moreWebview;
    public final android.widget.ProgressBar moreWebviewProgress;
    private com.dallenor.watch.viewModel.MoreWebviewViewModel mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMoreWebviewBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreWebview = (android.webkit.WebView) bindings[1];
        this.moreWebviewProgress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets both bits, so the first pass sets the client as well as the URL and the loading
            // visibility.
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
            case BR.viewModel:
                // Because of the cast, a variable of another type throws instead of returning
                // false.
                setViewModel((com.dallenor.watch.viewModel.MoreWebviewViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dallenor.watch.viewModel.MoreWebviewViewModel viewModel) {
        // Re-registers slot 0 on the new model, which drops the observer on the previous one.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.MoreWebviewViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    // Sets only 0x2, so a property change refreshes the URL and the loading
                    // indicator but keeps the current WebViewClient.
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
            // Reading and clearing the bits under the lock means a change that arrives mid-pass
            // sets fresh bits for another pass.
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.MoreWebviewViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            // Example: after a property change the bits are 0x2; 0x2 & 0x1 is zero, so this step
            // is skipped while the two 0x3 branches below run. A null model skips all three.
            this.moreWebview.setWebViewClient(viewModel.getWebViewClient());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // This runs on every model change, not only when the URL differs; the adapter receives
            // the WebView and the current URL.
            BindingAdapters.loadUrlIfChanged(this.moreWebview, viewModel.getUrl());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.moreWebviewProgress.setVisibility(viewModel.getLoadingVisibility());
        }
    }

    public static FragmentMoreWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMoreWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMoreWebviewBinding>inflate(inflater, R.layout.fragment_more_webview, root, attachToRoot, bindingComponent);
    }

    public static FragmentMoreWebviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMoreWebviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_more_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMoreWebviewBinding(bindingComponent, view);
    }
}
