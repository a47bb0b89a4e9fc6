/*
 * Shows a lower third for a single image: the image as the thumbnail when present, a fixed title
 * string and the lower third's URL as the message. A tap on the background or thumbnail posts a
 * GenericImageLowerThirdAction for the current lower third to the shared LowerThirdActionManager.
 * The views are filled by populateViews when the base onCreateView inflates the shared layout.
 */
package com.torlator.awe.lowerthird.ui;

import android.view.View;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.ImageLowerThird;
import com.torlator.awe.lowerthird.action.GenericImageLowerThirdAction;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.images.ir.BRImageRunnable;

public class GenericImageLowerThirdFragment extends BaseLowerThirdFragment<ImageLowerThird> {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LowerThirdActionManager.getInstance().post(
                    new GenericImageLowerThirdAction(getLowerThird()));
        };
    };

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link GenericImageLowerThirdFragment} with a
     * {@link ImageLowerThird} set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final GenericImageLowerThirdFragment newInstance(ImageLowerThird lowerThird) {
        return newInstance(GenericImageLowerThirdFragment.class, lowerThird);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBackgroundView().setOnClickListener(mOnClickListener);
        // This runs after super.onResume has started the in animation.
        getThumbnailImageView().setOnClickListener(mOnClickListener);
    }

    @Override
    protected void populateViews() {
        ImageLowerThird lowerThird = getLowerThird();

        // The thumbnail is shown only when the lower third carries image info. The image request
        // uses that info's URL, not getUrl, which feeds the message.
        if (getThumbnailImageView() != null && lowerThird.getImage() != null) {
            getImageManager().getImage(lowerThird.getImage().getUrl(),
                    new BRImageRunnable(getThumbnailImageView()));
            getThumbnailImageView().setVisibility(View.VISIBLE);
        } else {
            getThumbnailImageView().setVisibility(View.GONE);
        }
        if (getTitleTextView() != null) {
            getTitleTextView().setText(R.string.lowerthird_generic_image_title);
        }
        if (getMessageTextView() != null) {
            // Shows the url where the image came from
            getMessageTextView().setText(lowerThird.getUrl());
        }
    }
}
