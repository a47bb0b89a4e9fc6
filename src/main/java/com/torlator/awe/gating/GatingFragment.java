/*
 * Shows a gate in which one of three images is picked at random, and the user is told by its key
 * string which one to long-press. A plain click on any watched view fails the gate, and a long
 * press passes only on the chosen image. Results go to the GatingResultListener set by the host,
 * but only while that listener is set and the activity is not finishing, so touches after the
 * first result has ended the activity report nothing. The chosen image and key are saved with the
 * instance state, so a recreated fragment asks for the same image.
 */
package com.torlator.awe.gating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.fragment.AweFragment;

/**
 * Fragment for displaying an app gate, which takes up fullscreen touch events until the user
 * long-presses the randomly chosen image.
 * The fragment provides a completion callback {@link com.torlator.awe.gating
 * .GatingResultListener} which notifies the hosting activity whether or not if the user has
 * or has not completed the action and passed the gate.
 */
public class GatingFragment extends AweFragment {

    private GatingResultListener mGatingResultListener;

    private OnGatingClickListener mClickListener;
    private OnGatingLongClickListener mLongClickListener;

    private RandomSelection mRandomSelection;

    public static final String STATE_RANDOM_KEY = "random_key";
    public static final String STATE_RANDOM_IMAGE_ID = "random_image_id";

    /**
     * The arguments bundle is empty, because all per-gate state is chosen in onCreateView.
     */
    public static GatingFragment newInstance() {
        Bundle args = new Bundle();
        GatingFragment frag = new GatingFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both values keeps the same target after recreation, and initRandomSelection reads
        // them back under the same keys.
        outState.putString(STATE_RANDOM_KEY, mRandomSelection.getKey());
        outState.putInt(STATE_RANDOM_IMAGE_ID, mRandomSelection.getViewId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.gating_fragment, container, false);
        // The selection must exist before the message is built, because the message text embeds
        // its key.
        initRandomSelection(savedInstanceState);
        updateGatingMessage();
        startListeningForUserInteraction();
        return mRoot;
    }

    /**
     * Guards every result report, so touches are ignored before the host sets a listener, when the
     * fragment has no activity, or once the activity is finishing.
     */
    private boolean shouldContinue() {
        return mGatingResultListener != null
                && getActivity() != null
                && !getActivity().isFinishing();
    }

    private void initRandomSelection(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRandomSelection = new RandomSelection(savedInstanceState.getInt
                    (STATE_RANDOM_IMAGE_ID),
                    savedInstanceState.getString(STATE_RANDOM_KEY));
        } else {
            // imageIds and keys are parallel arrays, and RandomSelection picks one index for both:
            // a pick of index 1 pairs gating_image_2 with the gating_key_2 string.
            int[] imageIds = {
                    R.id.gating_image_1, R.id.gating_image_2, R.id.gating_image_3
            };

            String[] keys = {
                    getString(R.string.gating_key_1), getString(R.string.gating_key_2),
                    getString(R.string.gating_key_3)
            };

            mRandomSelection = new RandomSelection(imageIds, keys);
        }
    }

    private void updateGatingMessage() {
        TextView textView = (TextView) mRoot.findViewById(R.id.gating_message);
        // The key fills the placeholder in the gating_message string, which tells the user which
        // image to long-press.
        String messageString = getString(R.string.gating_message, mRandomSelection.getKey());
        textView.setText(messageString);
    }

    public void setGatingResultListener(GatingResultListener gatingResultListener) {
        mGatingResultListener = gatingResultListener;
    }

    private void startListeningForUserInteraction() {
        mClickListener = new OnGatingClickListener();
        listenForClick(mRoot.findViewById(R.id.gating_panel_left));
        listenForClick(mRoot.findViewById(R.id.gating_panel_right));
        listenForClick(mRoot.findViewById(R.id.gating_spacer_1));
        listenForClick(mRoot.findViewById(R.id.gating_spacer_2));
        listenForClick(mRoot.findViewById(R.id.gating_spacer_3));
        listenForClick(mRoot.findViewById(R.id.gating_image_1));
        listenForClick(mRoot.findViewById(R.id.gating_image_2));
        listenForClick(mRoot.findViewById(R.id.gating_image_3));
        listenForClick(mRoot.findViewById(R.id.gating_selection_frame));
        listenForClick(mRoot.findViewById(R.id.gating_message));

        mLongClickListener = new OnGatingLongClickListener();
        listenForLongClick(mRoot.findViewById(R.id.gating_image_1));
        listenForLongClick(mRoot.findViewById(R.id.gating_image_2));
        listenForLongClick(mRoot.findViewById(R.id.gating_image_3));
        // The root also listens for long presses, which are judged by comparing its own view id
        // with the chosen image id.
        listenForLongClick(mRoot);
    }

    private void listenForClick(View view) {
        // Views absent from the inflated layout are skipped, so no listener is set on a null
        // reference.
        if (view != null) {
            view.setOnClickListener(mClickListener);
        }
    }

    private void listenForLongClick(View view) {
        if (view != null) {
            view.setOnLongClickListener(mLongClickListener);
        }
    }

    private void onWatchedItemClicked() {
        if (shouldContinue()) {
            mGatingResultListener.onGatingResult(GatingResult.FAIL);
        }
    }

    private boolean onWatchedItemLongClicked(int clickedViewId) {
        boolean handled = false;
        if (shouldContinue()) {
            // For example, if gating_image_2 was chosen, a long press on it reports SUCCESS and a
            // long press on gating_image_1 reports FAIL.
            if (clickedViewId == mRandomSelection.getViewId()) {
                mGatingResultListener.onGatingResult(GatingResult.SUCCESS);
            } else {
                mGatingResultListener.onGatingResult(GatingResult.FAIL);
            }
            // Returning true consumes the long press, so Android does not also deliver a click for
            // the same press.
            handled = true;
        }
        return handled;
    }

    /***
     * A plain click on any watched view fails the gate.
     */
    private class OnGatingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onWatchedItemClicked();
        }
    }

    /**
     * Detects long clicks; only a long click on the selected image passes the gate.
     */
    private class OnGatingLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            return onWatchedItemLongClicked(v.getId());
        }
    }
}
