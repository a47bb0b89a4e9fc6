package com.torlator.awe.lowerthird.ui;

import android.view.animation.Animation;

import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.data.entity.lowerthird.ImageLowerThird;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;
import com.torlator.awe.data.entity.lowerthird.ReminderLowerThird;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;
import com.torlator.awe.data.entity.lowerthird.WatchlistLowerThird;

/**
 * A factory that is used to generate a {@link BaseLowerThirdFragment} for a
 * given {@link BaseLowerThird}.
 * 
 */
public class LowerThirdFragmentFactory {

    public static final String TAG = LowerThirdFragmentFactory.class.getSimpleName();

    /**
     * Gets a {@link BaseLowerThirdFragment} for a {@link BaseLowerThird}.
     * 
     * @param lowerThird
     *            A lower third object used to construct the Fragment.
     * @param inAnimation
     *            The in animation for the lower third.
     * @param outAnimation
     *            The out animation for the lower third.
     * @param listener
     *            A listener that will respond to the out animation calling
     *            {@link Animation.AnimationListener#onAnimationEnd(Animation)}
     * @return The constructed {@link BaseLowerThirdFragment} for the given
     *         {@link BaseLowerThird}
     */
    public BaseLowerThirdFragment getFragment(BaseLowerThird lowerThird, Animation inAnimation,
            Animation outAnimation, Animation.AnimationListener listener) {
        // Only the animations and the listener are checked. A null lowerThird throws
        // NullPointerException at getType.
        if (inAnimation == null || outAnimation == null || listener == null) {
            throw new IllegalArgumentException("Animations and Animation Listener cannot be null");
        }

        BaseLowerThirdFragment result = null;
        // The listener is attached before the type is known, so the out animation keeps it even
        // when null is returned. Any listener set on it earlier is replaced.
        outAnimation.setAnimationListener(listener);

        // Each case must equal the value getType returns for the matching subclass, or the cast
        // throws ClassCastException. An unmatched type returns null.
        switch (lowerThird.getType()) {
            case 1401379713:
                result = FactLowerThirdFragment.newInstance((FactLowerThird) lowerThird);
                break;
            case 1401379742:
                result = GalleryLowerThirdFragment.newInstance((GalleryLowerThird) lowerThird);
                break;
            case 1401379758:
                result = PhotoLowerThirdFragment.newInstance((PhotoLowerThird) lowerThird);
                break;
            case 1401379769:
                result = ReminderLowerThirdFragment.newInstance((ReminderLowerThird) lowerThird);
                break;
            case 1401379787:
                result = TriviaLowerThirdFragment.newInstance((TriviaLowerThird) lowerThird);
                break;
            case 1401379798:
                result = WatchlistLowerThirdFragment.newInstance((WatchlistLowerThird) lowerThird);
                break;
            case 1401379822:
                result = GenericImageLowerThirdFragment.newInstance((ImageLowerThird) lowerThird);
                break;
        }

        if (result != null) {
            // The fragment keeps these same Animation instances. Reusing one animation across
            // fragments shares its listener and state.
            result.setInAnimation(inAnimation);
            result.setOutAnimation(outAnimation);
        }

        return result;
    }
}
