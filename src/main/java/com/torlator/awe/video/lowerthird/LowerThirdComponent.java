package com.torlator.awe.video.lowerthird;

import com.torlator.awe.lowerthird.ui.BaseLowerThirdFragment;
import com.torlator.awe.video.component.UiComponent;

/**
 * Defines the interface for a component that handles showing and
 * hiding lower thirds.
 * 
 * Implementations of this interface can be assigned to AweVideoViews in order to
 * handle lower thirds.
 */
public interface LowerThirdComponent extends UiComponent
{
    void onVideoProgressUpdate(long newPosition, long maxPosition);

    void showLowerThird(BaseLowerThirdFragment fragment);
}
