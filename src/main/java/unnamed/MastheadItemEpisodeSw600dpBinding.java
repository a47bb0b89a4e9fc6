/*
 * Binds the sw600dp episode masthead layout with the superclass's code unchanged, since the
 * constructor only delegates.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of masthead_item_episode, as inflated from layout-sw600dp/masthead_item_episode_0.
 */
public class MastheadItemEpisodeSw600dpBinding extends MastheadItemEpisodeBinding {

    public MastheadItemEpisodeSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
