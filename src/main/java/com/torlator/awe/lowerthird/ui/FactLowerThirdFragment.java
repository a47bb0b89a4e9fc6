/*
 * Shows a fact lower third: the thumbnail when the fact has one, a fixed title string and the
 * fact's detail as the message. A tap on the background or thumbnail posts a FactLowerThirdAction
 * to the shared LowerThirdActionManager. The base class restores the fact in onCreate and calls
 * populateViews from its onCreateView, so the fact is already set when the views are filled.
 */
package com.torlator.awe.lowerthird.ui;

import android.view.View;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.awe.lowerthird.action.FactLowerThirdAction;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.images.ir.BRImageRunnable;

public class FactLowerThirdFragment extends BaseLowerThirdFragment<FactLowerThird> {

    /**
     * One listener instance serves both tappable views, and it reads the lower third only when
     * clicked, not when the field is initialised.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LowerThirdActionManager.getInstance().post(
                    new FactLowerThirdAction(getLowerThird()));
        };
    };

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link FactLowerThirdFragment} with a {@link FactLowerThird}
     * set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final FactLowerThirdFragment newInstance(FactLowerThird lowerThird) {
        return newInstance(FactLowerThirdFragment.class, lowerThird);
    }

    /*
     * Fragment Events
     */
    @Override
    public void onResume() {
        super.onResume();
        // Attached after super.onResume starts the in animation, and again on each resume; setting
        // the same listener replaces it, so repeats do not stack.
        getBackgroundView().setOnClickListener(mOnClickListener);
        getThumbnailImageView().setOnClickListener(mOnClickListener);
    }

    @Override
    protected void populateViews() {
        FactLowerThird lowerThird = getLowerThird();

        if (getThumbnailImageView() != null && lowerThird.getThumbnail() != null) {
            getImageManager().getImage(lowerThird.getThumbnail().getUrl(),
                    new BRImageRunnable(getThumbnailImageView()));
            getThumbnailImageView().setVisibility(View.VISIBLE);
        } else {
            getThumbnailImageView().setVisibility(View.GONE);
        }
        if (getTitleTextView() != null) {
            getTitleTextView().setText(R.string.lowerthird_fact_title);
        }
        if (getMessageTextView() != null) {
            getMessageTextView().setText(lowerThird.getDetail());
        }
    }
}
