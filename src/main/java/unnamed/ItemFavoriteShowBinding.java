/*
 * Connects the favorite show row to an ItemModel, showing the model's image URL, title and
 * subtitle and routing taps on the row to the model. Callers set the model through setModel or
 * setVariable, which set dirty bits and ask for a rebind. Change notices from the model itself
 * arrive in onFieldChange and set a separate bit. executeBindings takes and clears those bits
 * under the object lock and updates only the views the bits cover.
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
 * Binding of item_favorite_show, as inflated from layout/item_favorite_show_0.
 */
public class ItemFavoriteShowBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Gives each id'd view its slot in the array that mapBindings returns: image 1, title 2,
        // new-episodes text 3, with the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favorite_show_image, 1);
        sViewsWithIds.put(R.id.favorite_show_title, 2);
        sViewsWithIds.put(R.id.favorite_show_new_episodes, 3);
    }

    private final android.widget.LinearLayout mboundView0;
    public final com.facebook.drawee.view.SimpleDraweeView favoriteShowImage;
    public final android.widget.TextView favoriteShowTitle;
    public final android.widget.TextView favoriteShowNewEpisodes;
    private ItemModel mModel;
    /**
     * Bit 0x1 means the model reference changed and bit 0x2 means the model reported a property
     * change; every read and write happens inside synchronized (this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemFavoriteShowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checks, so calling bind again on the same root view
        // throws.
        this.mboundView0.setTag(null);
        this.favoriteShowImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.favoriteShowTitle = (android.widget.TextView) bindings[2];
        this.favoriteShowNewEpisodes = (android.widget.TextView) bindings[3];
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
            case BR.model:
                setModel((ItemModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(ItemModel model) {
        // Registers the model at observable slot 0, so its change notices reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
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
            case 0:
                synchronized (this) {
                    // Sets only bit 0x2, so a property change refreshes the image and texts but
                    // leaves the click listener alone; returning true lets the base class schedule
                    // the rebind.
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
        ItemModel model = mModel;
        // Example: after setModel the bits are 0x3 and all four views update; after a property
        // change they are 0x2, so the three 0x3 checks pass and the 0x1 listener check fails. A
        // null model skips every view, so the views keep their old content.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            BindingAdapters.setImageUrl(this.favoriteShowImage, model.getImageUrl());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.favoriteShowTitle.setText(model.getTitle());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.favoriteShowNewEpisodes.setText(model.getSubtitle());
        }
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            this.mboundView0.setOnClickListener(model::onClick);
        }
    }

    public static ItemFavoriteShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFavoriteShowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFavoriteShowBinding>inflate(inflater, R.layout.item_favorite_show, root, attachToRoot, bindingComponent);
    }

    public static ItemFavoriteShowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFavoriteShowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from layout/item_favorite_show_0 carries this tag; any other view,
        // or a root that is already bound, makes bind throw.
        if (!"layout/item_favorite_show_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFavoriteShowBinding(bindingComponent, view);
    }
}
