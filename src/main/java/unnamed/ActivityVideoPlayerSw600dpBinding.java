/*
 * The binding ActivityVideoPlayerBinding.bind returns for a root tagged as the sw600dp layout; it
 * adds nothing and behaves exactly as its parent.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_video_player, as inflated from layout-sw600dp/activity_video_player_0.
 */
public class ActivityVideoPlayerSw600dpBinding extends ActivityVideoPlayerBinding {

    public ActivityVideoPlayerSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
