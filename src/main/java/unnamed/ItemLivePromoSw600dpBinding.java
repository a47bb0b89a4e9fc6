/*
 * Subclass that ItemLivePromoBinding.bind returns for the sw600dp live promo layout; it adds
 * nothing beyond the base class constructor.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_live_promo, as inflated from layout-sw600dp/item_live_promo_0.
 */
public class ItemLivePromoSw600dpBinding extends ItemLivePromoBinding {

    public ItemLivePromoSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
