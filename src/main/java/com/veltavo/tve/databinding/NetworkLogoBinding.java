/*
 * Binds an ItemInfoDialogModel to the views declared by DialogItemInfoBinding. The constructors
 * collect the layout's views into a 14-slot array and hand them to the superclass; setModel()
 * stores the model, marks it dirty and asks for a rebind. executeBindings() later takes and clears
 * the dirty flags under the lock, reads each model field once, and writes texts, visibilities and
 * one top padding to the views. mDirtyFlags, guarded by the instance lock, is the state that links
 * these calls.
 */
package com.veltavo.tve.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel;
import com.veltavo.tve.ui.components.views.MyListButton;
import com.welrevel.watcher.R;

/**
 * Data-binding view holder for the item info dialog layout. In mDirtyFlags, bit 1 marks a new
 * model and bit 2 a full invalidate. Only these two bits (mask 3) decide whether executeBindings() touches the
 * views.
 */
public class NetworkLogoBinding extends DialogItemInfoBinding {

    /**
     * null tells mapBindings() that the layout includes no nested layouts.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views without binding expressions, mapped by id to slots 10 to 13 of the bindings array; the
     * views in slots 0 to 9 are found by mapBindings() from the layout itself.
     */
    public static final SparseIntArray viewsWithIds;
    public final ConstraintLayout mboundView0;
    /**
     * Read and written only inside synchronized(this); zero means the views already match the
     * current model.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.startGuideline, 10);
        sparseIntArray.put(R.id.endGuideline, 11);
        sparseIntArray.put(R.id.view, 12);
        sparseIntArray.put(R.id.networkLogo, 13);
    }

    public NetworkLogoBinding(DataBindingComponent bindingComponent, View view) {
        // 14 is the array size, one slot for each index 0 to 13 that the next constructor reads.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewsWithIds));
    }

    public NetworkLogoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each slot is cast to the type the superclass expects, in its parameter order; for
        // example slot 13 becomes the network logo ImageView and slots 10 and 11 the start and end
        // guidelines.
        super(bindingComponent, view, 0, (LinearLayout) bindings[7], (Button) bindings[8], (TextView) bindings[6], (TextView) bindings[3], (Guideline) bindings[11], (TextView) bindings[1], (MyListButton) bindings[9], (ImageView) bindings[13], (TextView) bindings[5], (TextView) bindings[4], (Guideline) bindings[10], (TextView) bindings[2], (View) bindings[12]);
        // All bits set, so bindings count as pending from construction on.
        this.mDirtyFlags = -1L;
        // Clears the tag of each view that executeBindings() writes to, now that fields hold those
        // views.
        this.container.setTag((Object) null);
        this.actionButton.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.messageText.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.myListButton.setTag((Object) null);
        this.detailText.setTag((Object) null);
        this.footerText.setTag((Object) null);
        this.badgeText.setTag((Object) null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(view);
        // Replaces the all-ones flags with bit 2 and schedules the first executeBindings().
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings(), invalidateAll and setModel write under.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone forces a complete rebind, because every update in executeBindings() tests mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    // Applies the model's texts, visibilities and message padding to the bound views.
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one locked step means a setModel() that lands while the
        // views are being written sets bit 1 again and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        float messagePadding = 0.0f;
        // Read once into a local, so the whole pass works from one model reference.
        ItemInfoDialogModel itemInfoDialogModel = this.model;
        String description = null;
        String episode;
        String duration;
        String title;
        String rating;
        String airTime;
        int badgeVisibility;
        int actionButtonVisibility;
        int containerVisibility;
        int myListButtonVisibility;
        int subtitleVisibility;
        int messageVisibility;
        if ((dirtyFlags & 3) != 0) {
            boolean hasTitle;
            boolean hasRouteUrl;
            boolean hasAction;
            boolean isPlayable;
            boolean hasEpisode;
            boolean hasDuration;
            String displayDescription;
            // With no model every text becomes null and every flag false, so each optional view
            // below is hidden and every text cleared.
            if (itemInfoDialogModel != null) {
                episode = itemInfoDialogModel.getEpisode();
                hasTitle = itemInfoDialogModel.getHasTitle();
                hasRouteUrl = itemInfoDialogModel.getHasRouteUrl();
                hasAction = itemInfoDialogModel.getHasAction();
                airTime = itemInfoDialogModel.getAirTime();
                title = itemInfoDialogModel.getTitle();
                isPlayable = itemInfoDialogModel.isPlayable();
                rating = itemInfoDialogModel.getRating();
                hasEpisode = itemInfoDialogModel.getHasEpisode();
                duration = itemInfoDialogModel.getDuration();
                displayDescription = itemInfoDialogModel.getDisplayDescription();
                hasDuration = itemInfoDialogModel.getHasDuration();
            } else {
                episode = null;
                airTime = null;
                title = null;
                rating = null;
                duration = null;
                displayDescription = null;
                hasTitle = false;
                hasDuration = false;
                hasRouteUrl = false;
                hasAction = false;
                isPlayable = false;
                hasEpisode = false;
            }
            // Each flag also sets one bit of a pair above bit 2, for example 32 when hasTitle is
            // true and 16 when it is false; the view updates below test only mask 3.
            if ((dirtyFlags & 3) != 0) {
                if (hasTitle) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasRouteUrl) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasAction) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isPlayable) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasEpisode) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasDuration) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
                if (hasDuration) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE; for example hasRouteUrl false gives
            // actionButton 8, hiding it and freeing its space.
            badgeVisibility = hasTitle ? 0 : 8;
            actionButtonVisibility = hasRouteUrl ? 0 : 8;
            containerVisibility = hasAction ? 0 : 8;
            myListButtonVisibility = isPlayable ? 0 : 8;
            subtitleVisibility = hasEpisode ? 0 : 8;
            // getDimension() returns pixels for the current density; hasDuration true picks
            // grid_12, false picks grid_0.
            messagePadding = this.messageText.getResources().getDimension(hasDuration ? R.dimen.grid_12 : R.dimen.grid_0);
            // titleText shows the model's display description, while the model's title goes to
            // badgeText.
            description = displayDescription;
            // hasDuration drives both the top padding and the visibility of messageText, which
            // shows the duration.
            messageVisibility = hasDuration ? 0 : 8;
        } else {
            duration = null;
            episode = null;
            title = null;
            rating = null;
            airTime = null;
            subtitleVisibility = 0;
            containerVisibility = 0;
            actionButtonVisibility = 0;
            myListButtonVisibility = 0;
            messageVisibility = 0;
            badgeVisibility = 0;
        }
        // Every view is written in one pass whenever bit 1 or 2 was set; no single view is updated
        // on its own.
        if ((dirtyFlags & 3) != 0) {
            this.container.setVisibility(containerVisibility);
            this.actionButton.setVisibility(actionButtonVisibility);
            // The adapter leaves the view alone when the new text equals the current one, so a
            // pass with an unchanged model does not reset the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, description);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, duration);
            // Changes only the top padding, keeping the other three sides of messageText.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.messageText, messagePadding);
            this.messageText.setVisibility(messageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, episode);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.myListButton.setVisibility(myListButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, airTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, rating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgeText, title);
            this.badgeText.setVisibility(badgeVisibility);
        }
    }

    /** The layout's one variable is the model (BR id 1). */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false so the caller knows this layout has no such variable.
        if (variableId == 1) {
            setModel((ItemInfoDialogModel) variable);
            return true;
        }
        return false;
    }

    /** The model is no observable, so no field change needs a rebind. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(ItemInfoDialogModel itemInfoDialogModel) {
        // The field is written before the lock; setting bit 1 afterwards is what makes the next
        // executeBindings() act on it.
        this.model = itemInfoDialogModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property-change listeners registered on this binding that variable 1, the
        // model, changed.
        notifyPropertyChanged(1);
        // Schedules executeBindings() rather than updating views on the calling thread.
        super.requestRebind();
    }
}
