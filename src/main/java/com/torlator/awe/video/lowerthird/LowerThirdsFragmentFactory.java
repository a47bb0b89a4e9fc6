/*
 * Contract for building a displayable fragment from lower-third data plus entry and exit
 * animations and a listener; the shown implementation returns null for unknown types.
 */
package com.torlator.awe.video.lowerthird;

import android.view.animation.Animation;

import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.lowerthird.ui.BaseLowerThirdFragment;

public interface LowerThirdsFragmentFactory
{
    BaseLowerThirdFragment getFragment(BaseLowerThird ltData, Animation inAnimation, Animation outAnimation,
                                       Animation.AnimationListener animationListener);
}
