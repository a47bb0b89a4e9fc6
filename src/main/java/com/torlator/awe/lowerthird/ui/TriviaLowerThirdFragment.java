package com.torlator.awe.lowerthird.ui;

import android.view.View;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.awe.lowerthird.action.TriviaLowerThirdAction;

/**
 * A fragment representing a {@link TriviaLowerThird} lower third that is
 * displayed to the user.
 * 
 */
public class TriviaLowerThirdFragment extends BaseLowerThirdFragment<TriviaLowerThird> {

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link TriviaLowerThirdFragment} with a
     * {@link TriviaLowerThird} set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final TriviaLowerThirdFragment newInstance(TriviaLowerThird lowerThird) {
        return newInstance(TriviaLowerThirdFragment.class, lowerThird);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the background is clickable. A new listener is created on every resume and replaces
        // the previous one.
        getBackgroundView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LowerThirdActionManager.getInstance().post(
                        new TriviaLowerThirdAction(getLowerThird()));
            }
        });
    }

    @Override
    protected void populateViews() {
        // The thumbnail is never touched here, so it keeps its layout state.
        TriviaLowerThird lowerThird = getLowerThird();

        if (getTitleTextView() != null) {
            // The title is a fixed string resource. The message is the trivia question.
            getTitleTextView().setText(R.string.lowerthird_trivia_title);
        }
        if (getMessageTextView() != null) {
            getMessageTextView().setText(lowerThird.getQuestion());
        }
    }
}
