/*
 * Links an ItemModel to the show masthead card, which has an image, a title, a description and a
 * button. The model is installed by setModel or setVariable, and the model's change notices set
 * dirty bits. executeBindings, run by the data binding runtime, writes the model's values into the
 * views. The static bind inspects the root's layout tag and builds the sw600dp subclass for that
 * layout.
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
 * Binding of masthead_item_show, as inflated from layout/masthead_item_show_0.
 */
public class MastheadItemShowBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Records the bindings-array slot of each view with an id. Slot 0, the LinearLayout, is
        // not listed.
        sViewsWithIds.put(R.id.masthead_item_image, 1);
        sViewsWithIds.put(R.id.masthead_item_title, 2);
        sViewsWithIds.put(R.id.masthead_item_description, 3);
        sViewsWithIds.put(R.id.masthead_item_button, 4);
    }

    private final android.widget.LinearLayout mboundView0;
    public final com.facebook.drawee.view.SimpleDraweeView mastheadItemImage;
    public final android.widget.TextView mastheadItemTitle;
    public final android.widget.TextView mastheadItemDescription;
    public final android.widget.Button mastheadItemButton;
    private ItemModel mModel;
    /**
     * 0x1 flags a new model reference and 0x2 a property change inside the model. The
     * constructor's invalidateAll swaps the all-ones start for 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MastheadItemShowBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of local fields observed. Field 0 holds the model, registered in
        // setModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from this view now that the views are mapped.
        this.mboundView0.setTag(null);
        this.mastheadItemImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mastheadItemTitle = (android.widget.TextView) bindings[2];
        this.mastheadItemDescription = (android.widget.TextView) bindings[3];
        this.mastheadItemButton = (android.widget.Button) bindings[4];
        setRootTag(root);
        // Dirties both bits so the first pass binds any model already set.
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
            case BR.model:
                setModel((ItemModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(ItemModel model) {
        // Re-points the observer from the previous model to this one, so later notifications reach
        // onFieldChange as local field 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            // A swapped model invalidates every view, listener included, so both bits are set.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ItemModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only the model's property notifications get here. They set 0x2 alone, which
            // refreshes image and texts but not the click listener.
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
            // The bits are taken and zeroed under the lock, so a concurrent change leaves its bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemModel model = mModel;
        // When the model is null, nothing is written and the views show their previous values.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            BindingAdapters.setImageUrl(this.mastheadItemImage, model.getImageUrl());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.mastheadItemTitle.setText(model.getTitle());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.mastheadItemDescription.setText(model.getDescription());
        }
        // Guarded by 0x1 only, because model::onClick captures the current model object. Example:
        // flags 0x2 rebind the image and both texts and skip this.
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            this.mastheadItemButton.setOnClickListener(model::onClick);
        }
    }

    public static MastheadItemShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MastheadItemShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MastheadItemShowBinding>inflate(inflater, R.layout.masthead_item_show, root, attachToRoot, bindingComponent);
    }

    public static MastheadItemShowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MastheadItemShowBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag gives the subclass. An unknown tag throws with the tag in the message.
        if ("layout-sw600dp/masthead_item_show_0".equals(view.getTag())) {
            return new MastheadItemShowSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/masthead_item_show_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MastheadItemShowBinding(bindingComponent, view);
    }
}
