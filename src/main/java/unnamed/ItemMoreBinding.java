/*
 * Binds the item_more layout, putting a title string into its TextView and a click listener on its
 * root LinearLayout. Each setter stores its value, ORs that value's dirty bits in under the
 * object's lock and requests a rebind. executeBindings later takes and clears the bits and applies
 * only the flagged values. Instances come from the static inflate methods, or from bind on a view
 * tagged as this layout.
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
 * Binding of item_more, as inflated from layout/item_more_0.
 */
public class ItemMoreBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the title view's id to slot 1 of the array mapBindings returns; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_more_title, 1);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView itemMoreTitle;
    private String mTitle;
    private android.view.View.OnClickListener mModel;
    /**
     * Bits 0x1 and 0x2 track the title, and 0x4 and 0x8 track the listener. All ones counts as
     * pending until the constructor's invalidateAll narrows it to 0xf.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag once the view has been mapped; setRootTag then ties the root to
        // this binding.
        this.mboundView0.setTag(null);
        this.itemMoreTitle = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xf marks both values dirty, so the next pass sets both the text and the listener.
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
        switch (variableId) {
            case BR.title:
                setTitle((String) variable);
                return true;
            case BR.model:
                setModel((android.view.View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            // Sets 0x3, but executeBindings reads only 0x1, so a new title changes the text and
            // leaves the listener alone.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setModel(android.view.View.OnClickListener model) {
        this.mModel = model;
        synchronized (this) {
            // Sets 0xc; only 0x4 is read, so this reattaches the listener without touching the
            // text.
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public android.view.View.OnClickListener getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock keeps a setter that runs during this pass from
            // losing its bits: they land in the fresh mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        android.view.View.OnClickListener model = mModel;
        if ((dirtyFlags & 0x1L) != 0) {
            this.itemMoreTitle.setText(title);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(model);
        }
    }

    public static ItemMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMoreBinding>inflate(inflater, R.layout.item_more, root, attachToRoot, bindingComponent);
    }

    public static ItemMoreBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws, because equals is called on the constant rather than on
        // the tag.
        if (!"layout/item_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoreBinding(bindingComponent, view);
    }
}
