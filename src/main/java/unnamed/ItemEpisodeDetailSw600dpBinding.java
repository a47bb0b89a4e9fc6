/*
 * Subclass chosen for the sw600dp episode detail layout; it adds no views or bindings and passes
 * construction straight to ItemEpisodeDetailBinding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_episode_detail, as inflated from layout-sw600dp/item_episode_detail_0.
 */
public class ItemEpisodeDetailSw600dpBinding extends ItemEpisodeDetailBinding {

    public ItemEpisodeDetailSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
