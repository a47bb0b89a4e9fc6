/*
 * Builds and runs a two-view card flip. The outgoing view rotates away from 0 degrees while the
 * incoming view rotates back to 0 from the opposite side, both about one axis and over one
 * duration. The private constructor turns the Builder's settings into two AnimationSets. Each set
 * pairs a CardFlipAnimation with a one-millisecond alpha step at the halfway point, so the cards
 * swap visibility mid-turn. startFlipAnimation plays both sets together. When the incoming set
 * ends, it makes that view visible and notifies the optional listener.
 */
package com.torlator.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;

public class CardFlipAnimationController {

    private View mOutView;
    private View mInView;
    /**
     * Plays on mInView: a rotation to 0 plus an alpha jump from 0 to 1 at the halfway point, held
     * after it ends.
     */
    private AnimationSet mInAnimationSet;
    /**
     * Plays on mOutView: a rotation away from 0 plus an alpha jump from 1 to 0 at the halfway
     * point.
     */
    private AnimationSet mOutAnimationSet;
    /**
     * Held weakly, so a listener that nothing else references may be collected and then is not
     * called; stays null when no listener was given.
     */
    private WeakReference<OnFlipAnimationFinishedListener> mListenerRef;

    public static class Builder {

        // required
        private View outView;
        private View inView;

        // optional defaults
        private FlipDirection direction = FlipDirection.FORWARD;
        private FlipAxis axis = FlipAxis.Y;
        private int duration = 500;
        private Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // optional listener
        private OnFlipAnimationFinishedListener listener;

        /**
         * @param fromView the View that is currently on screen.
         * @param toView   the View that needs to be on screen.
         */
        public Builder(View fromView, View toView) {
            outView = fromView;
            inView = toView;
        }

        public Builder axis(FlipAxis axis) {
            this.axis = axis;
            return this;
        }

        public Builder direction(FlipDirection direction) {
            this.direction = direction;
            return this;
        }

        /**
         * A null interpolator passed here leaves both sets on their default curve.
         */
        public Builder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * In milliseconds; also halved to time the alpha switch, so 500 puts the switch at 250 ms.
         */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder animationFinishedListener(OnFlipAnimationFinishedListener listener) {
            this.listener = listener;
            return this;
        }

        public CardFlipAnimationController build() {
            return new CardFlipAnimationController(this);
        }
    }

    private CardFlipAnimationController(Builder builder) {

        mOutView = builder.outView;
        mInView = builder.inView;

        FlipDirection fd = builder.direction;
        FlipAxis axis = builder.axis;
        int duration = builder.duration;

        float fromDegrees, toDegrees, centerX, centerY;

        /*
         * The animation in the next card.
         */

        fromDegrees = (fd == FlipDirection.FORWARD) ? 180 : -180;
        toDegrees = 0;

        // Pivot for the incoming rotation, taken from the outgoing view's translation plus half
        // its size. It is read at build time, so views not yet laid out give size 0 and the pivot
        // sits at the translation; integer division drops the half pixel on odd sizes.
        centerX = mOutView.getTranslationX() + (mOutView.getWidth() / 2);
        centerY = mOutView.getTranslationY() + (mOutView.getHeight() / 2);

        // Create a new 3D rotation with the supplied parameter
        CardFlipAnimation rotation = new CardFlipAnimation(fromDegrees, toDegrees, centerX, centerY, axis);
        rotation.setDuration(duration);
        rotation.setFillAfter(true);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1);
        // The 1 ms fade starts at duration / 2, so the incoming card stays transparent for the
        // first half of the turn and opaque for the second.
        alpha.setStartOffset(duration / 2);
        alpha.setFillAfter(true);

        // true makes the children share the set's interpolator, which is applied below.
        mInAnimationSet = new AnimationSet(true);
        mInAnimationSet.addAnimation(rotation);
        mInAnimationSet.addAnimation(alpha);
        mInAnimationSet.setFillAfter(true);

        if (builder.interpolator != null) {
            mInAnimationSet.setInterpolator(builder.interpolator);
        }

        // Both branches make mInView VISIBLE when the incoming set ends; this one notifies the
        // listener first.
        if (builder.listener != null) {
            mListenerRef = new WeakReference<OnFlipAnimationFinishedListener>(builder.listener);
            mInAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // no op
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // no op
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationFinished();
                    mInView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mInAnimationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // no op
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // no op
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mInView.setVisibility(View.VISIBLE);
                }
            });
        }


        /*
         * The animation in the current card.
         */

        fromDegrees = 0;
        // Opposite sign to the incoming start angle. Forward turns the outgoing card from 0 to
        // -180 while the incoming goes from 180 to 0, continuing the same turn; backward mirrors
        // both.
        toDegrees = (fd == FlipDirection.FORWARD) ? -180 : 180;
        // Pivot from the incoming view's translation and size, the reverse of the pairing used for
        // the incoming set.
        centerX = mInView.getTranslationX() + (mInView.getWidth() / 2);
        centerY = mInView.getTranslationY() + (mInView.getHeight() / 2);

        // Create a new 3D rotation with the supplied parameter
        rotation = new CardFlipAnimation(fromDegrees, toDegrees, centerX, centerY, axis);
        rotation.setDuration(duration);
        rotation.setFillAfter(true);

        // Drops the outgoing view to transparent at the moment the incoming one turns opaque;
        // unlike the incoming set, this set is not told to fill after.
        alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(1);
        alpha.setStartOffset(duration / 2);

        mOutAnimationSet = new AnimationSet(true);
        mOutAnimationSet.addAnimation(rotation);
        mOutAnimationSet.addAnimation(alpha);

        if (builder.interpolator != null) {
            mOutAnimationSet.setInterpolator(builder.interpolator);
        }

        mOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The outgoing view is set INVISIBLE as soon as its set starts.
                mOutView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ignore
            }
        });
    }

    public interface OnFlipAnimationFinishedListener {
        public void onAnimationFinished();
    }

    public enum FlipDirection {
        FORWARD, BACKWARD,
    }

    public enum FlipAxis {
        X, Y,
    }

    /**
     * Only reached from the listener branch, where mListenerRef was assigned; the referent itself
     * may already be gone.
     */
    private void onAnimationFinished() {
        OnFlipAnimationFinishedListener l = mListenerRef.get();
        if (l != null) {
            l.onAnimationFinished();
        }
    }

    /**
     * Starts both sets in one call so they run on the same timeline; the same AnimationSet objects
     * are reused on each call.
     */
    public void startFlipAnimation() {
        mOutView.startAnimation(mOutAnimationSet);
        mInView.startAnimation(mInAnimationSet);
    }

    /**
     * Rotates a view in 3D about the X or Y axis through a fixed pivot, moving the angle linearly
     * in the animation's interpolated time.
     */
    private class CardFlipAnimation extends Animation {

        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenteredX;
        private final float mCenteredY;
        private final FlipAxis mAxis;

        private Camera mCamera;

        public CardFlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, FlipAxis axis) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenteredX = centerX;
            mCenteredY = centerY;
            mAxis = axis;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created here because the framework calls initialize before any frame
            // is applied.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, 180 to 0 at interpolatedTime 0.25 gives 180 + (-180 × 0.25) = 135
            // degrees.
            final float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);

            // save and restore keep each frame's rotation from stacking on the previous one, since
            // the same Camera is reused.
            mCamera.save();
            switch (mAxis) {
                case X:
                    mCamera.rotateX(degrees);
                    break;
                case Y:
                    mCamera.rotateY(degrees);
                    break;
                default:
                    break;
            }
            // Writes the camera's rotation into the transformation's own matrix.
            Matrix matrix = t.getMatrix();
            mCamera.getMatrix(matrix);
            mCamera.restore();

            // The pre-translate moves the pivot to the origin before the rotation and the
            // post-translate moves it back, so the view turns about (mCenteredX, mCenteredY)
            // rather than its top-left corner.
            matrix.preTranslate(-mCenteredX, -mCenteredY);
            matrix.postTranslate(mCenteredX, mCenteredY);
        }
    }


}
