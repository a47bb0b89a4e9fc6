/*
 * Base dialog fragment for lower thirds, generic over the lower-third type. newInstance creates a
 * subclass by reflection and stores the lower third in its arguments as a Serializable. onCreate
 * fetches the ImageManager from the IoC container, and readBundle restores the lower third,
 * preferring saved state to the arguments. onSaveInstanceState writes the lower third back under
 * the same key, so a recreated fragment finds it again. In onStart, a click on the dialog's root
 * view posts a DialogCloseAction. Subclasses build the view in onCreateView, where getLowerThird
 * and getImageManager are already set.
 */
package com.torlator.awe.lowerthird.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.lowerthird.action.DialogCloseAction;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.images.ImageManager;
import com.torlator.tools.Log;

/**
 * Base class for dialogs fragments that show lower thirds when
 * selected.  Be sure to override onCreateView and ensure the
 * lowerThird field has been initialized before using.
 */
public class BaseLowerThirdDialogFragment<T extends BaseLowerThird> extends DialogFragment {
    private static final String TAG = BaseLowerThirdDialogFragment.class.getSimpleName();

	/* * * * * * * * *
     * CONSTANTS
	 * * * * * * * * */
    private static final String ARG_LOWER_THIRD = "ARG_LOWER_THIRD";

	/* * * * * * * * *
     * MEMBERS
	 * * * * * * * * */
    private T mLowerThird;
	/**
	 * Assigned in onCreate, so it is null if used before then.
	 */
	private ImageManager mImageManager;

	/* * * * * * * * *
     * LISTENERS
	 * * * * * * * * */
    private View.OnClickListener mOutsideClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Posts a close action naming this fragment to the shared action manager, instead of
            // dismissing the dialog directly.
            LowerThirdActionManager.getInstance().post(new DialogCloseAction(BaseLowerThirdDialogFragment.this));
        }
    };

    /**
     * clazz must have an accessible no-argument constructor. Any reflective failure is logged and
     * rethrown as a RuntimeException.
     */
    public static final <T extends BaseLowerThird, S extends BaseLowerThirdDialogFragment<T>> S newInstance(Class<S> clazz,
            final T lowerThird) {

        // Build arguments
        final Bundle args = new Bundle();
        args.putSerializable(ARG_LOWER_THIRD, lowerThird);

        try {
			final S instance = clazz.newInstance();
			instance.setArguments(args);
			return instance;
		}
		catch (Exception e) {
			Log.e(TAG, "This should never happen!", e);
			throw new RuntimeException(e.getMessage(), e);
		}
    }

	/* * * * * * * * *
     * LIFECYCLE METHODS
	 * * * * * * * * */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get image manager
        mImageManager = IocContainerManager.getInstance().getIocContainer().get(ImageManager.class);

        // Extract arguments
        readBundle(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        // Every lower-third dialog gets the LowerThird_Dialog theme.
        return new Dialog(getActivity(), R.style.LowerThird_Dialog);
    }

    /**
     * Runs after onCreateView, so getView returns the subclass's root view, and a click on it
     * closes the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        // dismiss the dialog when the background is clicked.
        getView().setOnClickListener(mOutsideClickListener);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the argument key, so readBundle reads it from saved state when the fragment
        // is recreated.
        outState.putSerializable(ARG_LOWER_THIRD, mLowerThird);
    }

	/* * * * * * * * *
	 * GETTERS / SETTERS
	 * * * * * * * * */
	public T getLowerThird() {
		return mLowerThird;
	}

	/* * * * * * * * *
     * DATA METHODS
	 * * * * * * * * */
	protected void readBundle(final Bundle savedInstanceState) {
        // Saved instance state is the preferred source
        Bundle bundle = savedInstanceState;

        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle == null) {
            throw new IllegalStateException("No bundle was found in savedState or arguments!");
        }

        // Unchecked cast: a serialized object of another lower-third type is not caught here and
        // fails later with a ClassCastException.
        mLowerThird = (T) bundle.getSerializable(ARG_LOWER_THIRD);

        // A bundle without the lower third is a hard error, which guarantees that subclasses get a
        // non-null value.
        if (mLowerThird == null) {
            throw new IllegalStateException("No lower third was found in bundle!");
        }
	}

	/* * * * * * * * *
	 * UTILITY METHODS
	 * * * * * * * * */
	public ImageManager getImageManager() {
		return mImageManager;
	}

}
