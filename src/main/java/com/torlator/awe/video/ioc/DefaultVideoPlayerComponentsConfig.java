/*
 * Preloads the inherited component map with eight player UI components, each tied to a layout
 * container id and an initial visibility flag. User feedback, user controls, the player itself and
 * the lower third start visible, while caption settings, captions, the video ad container and TV
 * ratings start hidden. Because entries are keyed by class, callers can drop or replace any of
 * them afterwards through removeComponent or addComponent.
 */
package com.torlator.awe.video.ioc;

import com.torlator.awe.R;
import com.torlator.awe.video.component.CaptionComponent;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.UserFeedbackComponent;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.lowerthird.LowerThirdComponent;
import com.torlator.awe.video.tvratings.TvRatingsComponent;
import com.torlator.awe.video.user.UserControlsComponent;

public class DefaultVideoPlayerComponentsConfig extends VideoPlayerComponentsConfig {
    /**
     * Registration order here carries no meaning, because the backing HashMap does not preserve it
     * when getComponents is iterated.
     */
    public DefaultVideoPlayerComponentsConfig() {
        addComponent(
                UserFeedbackComponent.class,
                new ComponentConfig(R.id.awe_user_message_frag, true)
        );
        addComponent(
                CaptionSettingsComponent.class,
                new ComponentConfig(R.id.awe_cc_settings_frag, false)
        );
        addComponent(
                CaptionComponent.class,
                new ComponentConfig(R.id.awe_caption_frag, false)
        );
        addComponent(
                UserControlsComponent.class,
                new ComponentConfig(R.id.awe_user_interface_controls, true)
        );
        addComponent(
                VideoAdComponent.class,
                new ComponentConfig(R.id.awe_video_ad_container, false)
        );
        addComponent(
                VideoPlayerComponent.class,
                new ComponentConfig(R.id.awe_player_frag, true)
        );
        addComponent(
                TvRatingsComponent.class,
                new ComponentConfig(R.id.ratings_container, false)
        );
        addComponent(
                LowerThirdComponent.class,
                new ComponentConfig(R.id.lowerthird_right, true)
        );
    }
}
