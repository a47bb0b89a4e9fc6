/*
 * Returned by the parent's bind for the sw600dp layout tag, this subclass reuses the parent's
 * constructor and binding logic unchanged.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_episode_detail_overlay, as inflated from layout-sw600dp/fragment_episode_detail_overlay_0.
 */
public class FragmentEpisodeDetailOverlaySw600dpBinding extends FragmentEpisodeDetailOverlayBinding {

    public FragmentEpisodeDetailOverlaySw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
