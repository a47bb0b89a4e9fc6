/*
 * Binds one provider row of the mvpd_model layout. The constructor maps the row's views, and each
 * setter stores its value, marks dirty bits and asks for a rebind. executeBindings then copies the
 * provider's first image into the logo, its id into the name text and the click listener onto the
 * row root. The dirty mask is read and cleared under the object's lock, so a setter that runs
 * during a rebind leaves its bits for the next pass.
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
 * Binding of mvpd_model, as inflated from layout/mvpd_model_0.
 */
public class MvpdModelBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 of the binding array is the root; the two views with ids take slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mvpd_logo, 1);
        sViewsWithIds.put(R.id.mvpd_name, 2);
    }

    private final android.widget.LinearLayout mboundView0;
    public final com.facebook.drawee.view.SimpleDraweeView mvpdLogo;
    public final android.widget.TextView mvpdName;
    private com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd mProvider;
    private android.view.View.OnClickListener mMvpdOnClick;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MvpdModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root carries the layout tag that bind() checks; it is cleared once the views are
        // mapped, and setRootTag then ties the root to this binding.
        this.mboundView0.setTag(null);
        this.mvpdLogo = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mvpdName = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marks every variable dirty, so the first rebind fills the views even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xf covers bits 0x1 and 0x2 for the provider and 0x4 and 0x8 for the click listener,
            // the same masks the two setters set.
            mDirtyFlags = 0xfL;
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
        // Any id other than these two returns false, which tells the caller the variable does not
        // belong to this layout.
        switch (variableId) {
            case BR.provider:
                setProvider((com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd) variable);
                return true;
            case BR.mvpdOnClick:
                setMvpdOnClick((android.view.View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setProvider(com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd provider) {
        this.mProvider = provider;
        synchronized (this) {
            // Of these two provider bits, executeBindings reads only 0x1.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }

    public com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd getProvider() {
        return mProvider;
    }

    public void setMvpdOnClick(android.view.View.OnClickListener mvpdOnClick) {
        this.mMvpdOnClick = mvpdOnClick;
        synchronized (this) {
            // Of these two listener bits, executeBindings reads only 0x4.
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.mvpdOnClick);
        super.requestRebind();
    }

    public android.view.View.OnClickListener getMvpdOnClick() {
        return mMvpdOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is registered for observation, so no field change can dirty this
        // binding; only the setters do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing it in one locked step means bits set after this point
            // survive for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd provider = mProvider;
        android.view.View.OnClickListener mvpdOnClick = mMvpdOnClick;
        // With a provider set, the logo gets the URL of its first image, or null when the image
        // list is empty. For example, images [a, b] give a's URL. A null provider leaves both the
        // logo and the name untouched.
        if ((dirtyFlags & 0x1L) != 0 && provider != null) {
            BindingAdapters.setImageUrl(this.mvpdLogo, provider.getImages().isEmpty() ? null : provider.getImages().get(0).getUrl());
        }
        if ((dirtyFlags & 0x1L) != 0 && provider != null) {
            this.mvpdName.setText(provider.getMvpdId());
        }
        // Only a non-null listener is set on the row root.
        if ((dirtyFlags & 0x4L) != 0 && mvpdOnClick != null) {
            this.mboundView0.setOnClickListener(mvpdOnClick);
        }
    }

    public static MvpdModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MvpdModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MvpdModelBinding>inflate(inflater, R.layout.mvpd_model, root, attachToRoot, bindingComponent);
    }

    public static MvpdModelBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MvpdModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout passes, recognised by its tag; any other view
        // throws before anything is mapped.
        if (!"layout/mvpd_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MvpdModelBinding(bindingComponent, view);
    }
}
