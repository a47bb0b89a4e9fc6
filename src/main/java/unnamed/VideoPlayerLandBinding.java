package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of video_player, as inflated from layout-sw600dp-land/video_player_0.
 */
public class VideoPlayerLandBinding extends VideoPlayerBinding {

    public VideoPlayerLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
