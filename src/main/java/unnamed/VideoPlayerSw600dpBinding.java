package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of video_player, as inflated from layout-sw600dp/video_player_0.
 */
public class VideoPlayerSw600dpBinding extends VideoPlayerBinding {

    public VideoPlayerSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
