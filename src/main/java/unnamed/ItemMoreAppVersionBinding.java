/*
 * Binds the app version row: one TextView shows the description String set through setDescription
 * or setVariable. Setting the description marks dirty bits and asks for a rebind, and
 * executeBindings copies the stored value into the text view. Nothing is observed for changes, so
 * the text updates only when setDescription is called again.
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
 * Binding of item_more_app_version, as inflated from layout/item_more_app_version_0.
 */
public class ItemMoreAppVersionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The version text fills slot 1 of the mapped array; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.item_more_app_version_text, 1);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView itemMoreAppVersionText;
    private String mDescription;
    /**
     * Bit 0x1 is the one executeBindings reads; setDescription and invalidateAll set 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMoreAppVersionBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, but no registration is made and onFieldChange always
        // returns false.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag means bind on this same root later throws.
        this.mboundView0.setTag(null);
        this.itemMoreAppVersionText = (android.widget.TextView) bindings[1];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.description:
                setDescription((String) variable);
                return true;
        }
        return false;
    }

    public void setDescription(String description) {
        // A String is not observable, so calling this setter is the only way to mark the text
        // dirty.
        this.mDescription = description;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered that could send a change notice.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String description = mDescription;
        // There is no null check here, unlike the other bindings, so a null description is passed
        // to setText.
        if ((dirtyFlags & 0x1L) != 0) {
            this.itemMoreAppVersionText.setText(description);
        }
    }

    public static ItemMoreAppVersionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoreAppVersionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMoreAppVersionBinding>inflate(inflater, R.layout.item_more_app_version, root, attachToRoot, bindingComponent);
    }

    public static ItemMoreAppVersionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoreAppVersionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any root not tagged layout/item_more_app_version_0, including one already
        // bound.
        if (!"layout/item_more_app_version_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoreAppVersionBinding(bindingComponent, view);
    }
}
