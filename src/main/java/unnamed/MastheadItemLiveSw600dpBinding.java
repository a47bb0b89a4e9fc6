/*
 * Binds the sw600dp live masthead layout with the superclass's code unchanged, since only
 * construction is passed up.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of masthead_item_live, as inflated from layout-sw600dp/masthead_item_live_0.
 */
public class MastheadItemLiveSw600dpBinding extends MastheadItemLiveBinding {

    public MastheadItemLiveSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
