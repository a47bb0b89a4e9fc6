package com.torlator.awe.lowerthird.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.tools.Log;
import com.torlator.ui.BRImageView;

/**
 * A base {@link AweFragment} that acts as the basic functionality for
 * displaying {@link BaseLowerThird} lower thirds.
 * 
 * @param <T>
 */
public abstract class BaseLowerThirdFragment<T extends BaseLowerThird> extends AweFragment {

    private static final String TAG = BaseLowerThirdFragment.class.getSimpleName();
    /**
     * The same key holds the lower third in both the arguments and the saved state, so readBundle
     * can read it from either one.
     */
    private static final String ARG_LOWER_THIRD = "ARG_LOWER_THIRD";

    /**
     * This is set in onCreate and never set to null afterwards, so subclasses can rely on it in
     * onCreateView and populateViews.
     */
    private T mLowerThird;
    private View mBackgroundView;
    private BRImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mMessageTextView;

    private Animation mInAnimation;
    private Animation mOutAnimation;

    /*
     * Create Fragment
     */
    /**
     * Creates a new Fragment with the {@link BaseLowerThird} loaded into the
     * arguments of the Fragment to be used in
     * {@link Fragment#onSaveInstanceState(Bundle)}.
     * 
     * @param type
     * @param lowerThird
     * @return
     */
    public static final <T extends BaseLowerThird, S extends BaseLowerThirdFragment<T>> S newInstance(
            Class<S> type, T lowerThird) {
        // A null lowerThird is still stored here. It fails later, when readBundle throws
        // IllegalStateException in onCreate.
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOWER_THIRD, lowerThird);

        try {
            // The subclass needs a public no-argument constructor. Any reflection failure is
            // rethrown as an unchecked RuntimeException.
            S fragment = type.newInstance();
            fragment.setArguments(args);

            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "This should never happen!", e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /*
     * Fragment Events
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, because populateViews in every subclass dereferences
        // getLowerThird().
        readBundle(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.awe_view_lowerthird, container,
                false);

        mBackgroundView = view.findViewById(R.id.awe_lowerthird_background);
        mThumbnailImageView = (BRImageView) view.findViewById(R.id.awe_lowerthird_image);
        mTitleTextView = (TextView) view.findViewById(R.id.awe_lowerthird_title);
        mMessageTextView = (TextView) view.findViewById(R.id.awe_lowerthird_message);

        // Runs after all four view fields are looked up. Any of them may be null if the layout
        // lacks that id.
        populateViews();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Recreation reads from this saved copy rather than from the arguments. The animations are
        // not saved, so after recreation they are null.
        outState.putSerializable(ARG_LOWER_THIRD, mLowerThird);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getInAnimation() != null) {
            // The in animation replays on every resume, not only the first time the fragment is
            // shown.
            getView().startAnimation(getInAnimation());
        }
    }

    /**
     * Gets the {@link BaseLowerThird} for display in this Fragment.
     * 
     * @return
     */
    public T getLowerThird() {
        return mLowerThird;
    }

    /**
     * Gets the {@link View} that acts as a clickable background for this
     * Fragment.
     * 
     * @return The View representing the clickable background for this Fragment.
     */
    public View getBackgroundView() {
        return mBackgroundView;
    }

    /**
     * Gets the {@link TextView} used for the message portion of the
     * BaseLowerThird being displayed in this Fragment.
     * 
     * @return The TextView displaying the message of the BaseLowerThird.
     */
    public TextView getMessageTextView() {
        return mMessageTextView;
    }

    /**
     * Gets the {@link TextView} used for the title portion of the
     * BaseLowerThird being displayed in this Fragment.
     * 
     * @return The TextView displaying the title of the BaseLowerThird.
     */
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Gets the {@link BRImageView} used for the thumbnail of the
     * BaseLowerThird being displayed in this Fragment.
     * 
     * @return The BRImageView displaying the thumbnail of the BaseLowerThird.
     */
    public BRImageView getThumbnailImageView() {
        return mThumbnailImageView;
    }

    /**
     * Reads the saved bundle or arguments to set the values for the Fragment.
     * Throws IllegalStateException if no bundle is found.
     * 
     * @param savedState
     */
    protected void readBundle(Bundle savedState) {
        // Saved state takes precedence over arguments. If saved state exists but lacks the key,
        // the arguments are not checked, and the method throws.
        Bundle bundle = savedState;
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle == null) {
            throw new IllegalStateException("No bundle was found in savedState or arguments!");
        } else {
            mLowerThird = (T) bundle.getSerializable(ARG_LOWER_THIRD);
            if (mLowerThird == null) {
                throw new IllegalStateException("No lower third was found in bundle!");
            }
        }
    }

    /*
     * Abstract Methods
     */

    /**
     * Called during {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * right after the {@link View} is created, allowing child classes to
     * override this method and do custom population and view states.
     */
    protected abstract void populateViews();

    /**
     * Both animations are set only by the factory and are not restored after recreation. Null
     * means onResume plays nothing and dismiss removes at once.
     */
    public Animation getInAnimation() {
        return mInAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        this.mInAnimation = inAnimation;
    }

    public Animation getOutAnimation() {
        return mOutAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.mOutAnimation = outAnimation;
    }

    /**
     * Plays the "dismiss" animation and removes the fragment once it's
     * finished. If there is no animation associated, we'll go ahead and remove
     * it immediately.
     * 
     * @param fm
     *            FragmentManager used to perform the actions.
     */
    public void dismiss(final FragmentManager fm) {
        if (mOutAnimation != null) {
            // Removal is timed from the duration alone, not from the animation's end callback. The
            // Handler posts to the calling thread's Looper, so call this on the main thread.
            int duration = (int) mOutAnimation.getDuration();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(fm);
                }
            }, duration);
            getView().startAnimation(mOutAnimation);
        } else {
            remove(fm);
        }
    }

    /**
     * Removes the fragment from the activity.
     * 
     * @param fm
     *            FragmentManager used to perform the actions.
     */
    public void remove(final FragmentManager fm) {
        // When the fragment is no longer added, a delayed or repeated removal does nothing.
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but that removal can
        // be lost on restore.
        if (isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }
}
