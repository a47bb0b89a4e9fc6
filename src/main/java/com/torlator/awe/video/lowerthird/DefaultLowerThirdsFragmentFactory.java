/*
 * Turns a lower-third data object into the matching fragment. It first checks that both animations
 * and the listener are present, then attaches the listener to the exit animation and picks a
 * fragment class by the integer returned from getType(). It downcasts the data to that fragment's
 * entity class and gives the new fragment both animations. An unrecognised type yields null.
 */
package com.torlator.awe.video.lowerthird;

import android.view.animation.Animation;

import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.data.entity.lowerthird.ImageLowerThird;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;
import com.torlator.awe.data.entity.lowerthird.ReminderLowerThird;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;
import com.torlator.awe.data.entity.lowerthird.WatchlistLowerThird;
import com.torlator.awe.lowerthird.ui.BaseLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.FactLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.GalleryLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.GenericImageLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.LowerThirdFragmentFactory;
import com.torlator.awe.lowerthird.ui.PhotoLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.ReminderLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.TriviaLowerThirdFragment;
import com.torlator.awe.lowerthird.ui.WatchlistLowerThirdFragment;

public class DefaultLowerThirdsFragmentFactory implements LowerThirdsFragmentFactory
{
    public static final String TAG = LowerThirdFragmentFactory.class.getSimpleName();

    @Override
    public BaseLowerThirdFragment getFragment(BaseLowerThird lowerThird, Animation inAnimation, Animation outAnimation,
                                              Animation.AnimationListener animationListener)
    {
        // Stays null when no case matches, and that null is what the caller receives for an
        // unknown type.
        BaseLowerThirdFragment fragment = null;

        // Only the animations and listener are checked; a null lowerThird fails later with a
        // NullPointerException at getType().
        if (inAnimation == null || outAnimation == null || animationListener == null) {
            throw new IllegalArgumentException("Animations and Animation Listener cannot be null");
        }

        // Attached before the type is examined, so outAnimation keeps the listener even when null
        // is returned; inAnimation gets no listener here.
        outAnimation.setAnimationListener(animationListener);

        // lower third type ids
        switch (lowerThird.getType())
        {
            case 1401379713:
                // Each case casts to the entity class paired with its id; an object whose
                // getType() disagrees with its actual class throws ClassCastException.
                fragment = FactLowerThirdFragment.newInstance((FactLowerThird) lowerThird);
                break;

            case 1401379742:
                fragment = GalleryLowerThirdFragment.newInstance((GalleryLowerThird) lowerThird);
                break;

            case 1401379822:
                fragment = GenericImageLowerThirdFragment.newInstance((ImageLowerThird) lowerThird);
                break;

            case 1401379758:
                fragment = PhotoLowerThirdFragment.newInstance((PhotoLowerThird) lowerThird);
                break;

            case 1401379769:
                fragment = ReminderLowerThirdFragment.newInstance((ReminderLowerThird) lowerThird);
                break;

            case 1401379787:
                fragment = TriviaLowerThirdFragment.newInstance((TriviaLowerThird) lowerThird);
                break;

            case 1401379798:
                fragment = WatchlistLowerThirdFragment.newInstance((WatchlistLowerThird) lowerThird);
                break;

            default:
                // Unknown ids leave fragment null, so no animations are set on anything.
                break;
        }

        if (fragment != null) {
            // This guard skips the setters when an unknown type has left fragment null.
            fragment.setInAnimation(inAnimation);
            fragment.setOutAnimation(outAnimation);
        }

        return fragment;
    }
}
