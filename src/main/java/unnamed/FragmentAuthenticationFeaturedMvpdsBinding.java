/*
 * Connects the fragment_authentication_featured_mvpds layout to one String variable, helpText, and
 * exposes the help text view, the list of featured providers and the web view. Setting the
 * variable marks the binding dirty and asks for a rebind; executeBindings then clears the flags
 * and writes the text when bit 0x1 is set. The static bind methods check the root view's tag and
 * return the sw720dp subclass or this class, and any other tag throws.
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
 * Binding of fragment_authentication_featured_mvpds, as inflated from layout/fragment_authentication_featured_mvpds_0.
 */
public class FragmentAuthenticationFeaturedMvpdsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The numbers are the slots in the bindings array, which the constructor reads back; slot
        // 0 is the root.
        sViewsWithIds.put(R.id.authentication_help_text, 1);
        sViewsWithIds.put(R.id.authentication_mvpds, 2);
        sViewsWithIds.put(R.id.authentication_webview, 3);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView authenticationHelpText;
    public final android.widget.LinearLayout authenticationMvpds;
    public final android.webkit.WebView authenticationWebview;
    private String mHelpText;
    /**
     * Every bit starts set, but the constructor's invalidateAll narrows this to 0x3 right away.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAuthenticationFeaturedMvpdsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots are mapped: the untagged root and the three ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag lets setRootTag set the binding's own tag on it.
        this.mboundView0.setTag(null);
        this.authenticationHelpText = (android.widget.TextView) bindings[1];
        this.authenticationMvpds = (android.widget.LinearLayout) bindings[2];
        this.authenticationWebview = (android.webkit.WebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits are set, and executeBindings acts only on bit 0x1.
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
            // Only helpText is handled; any other variable id returns false so the caller knows it
            // was not set.
            case BR.helpText:
                setHelpText((String) variable);
                return true;
        }
        return false;
    }

    public void setHelpText(String helpText) {
        this.mHelpText = helpText;
        synchronized (this) {
            // Both bits are set here too, so the next executeBindings writes the text even when it
            // is null.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.helpText);
        super.requestRebind();
    }

    public String getHelpText() {
        return mHelpText;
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
            // The flags are read and cleared under the lock, so a change made during binding marks
            // the binding dirty again for the next pass.
            mDirtyFlags = 0;
        }
        String helpText = mHelpText;
        if ((dirtyFlags & 0x1L) != 0) {
            this.authenticationHelpText.setText(helpText);
        }
    }

    public static FragmentAuthenticationFeaturedMvpdsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationFeaturedMvpdsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAuthenticationFeaturedMvpdsBinding>inflate(inflater, R.layout.fragment_authentication_featured_mvpds, root, attachToRoot, bindingComponent);
    }

    public static FragmentAuthenticationFeaturedMvpdsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationFeaturedMvpdsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged from the sw720dp layout gets the subclass; it is checked before the
        // default tag.
        if ("layout-sw720dp/fragment_authentication_featured_mvpds_0".equals(view.getTag())) {
            return new FragmentAuthenticationFeaturedMvpdsSw720dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_authentication_featured_mvpds_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAuthenticationFeaturedMvpdsBinding(bindingComponent, view);
    }
}
