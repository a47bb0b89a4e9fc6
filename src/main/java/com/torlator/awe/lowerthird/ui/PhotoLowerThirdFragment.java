/*
 * Shows a photo lower third: the photo as the thumbnail, its title and its caption, plus a photo
 * type icon on the shared base layout. The base onCreateView inflates the layout and calls
 * populateViews, and this class adds only the icon afterwards. A tap on the background or
 * thumbnail posts a PhotoLowerThirdAction for the current photo to the shared
 * LowerThirdActionManager.
 */
package com.torlator.awe.lowerthird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.awe.lowerthird.action.PhotoLowerThirdAction;
import com.torlator.images.ir.BRImageRunnable;

/**
 * A fragment representing a {@link PhotoLowerThird} lower third that is
 * displayed to the user.
 */
public class PhotoLowerThirdFragment extends BaseLowerThirdFragment<PhotoLowerThird> {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LowerThirdActionManager.getInstance().post(new PhotoLowerThirdAction(getLowerThird()));
        };
    };

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link PhotoLowerThirdFragment} with a
     * {@link PhotoLowerThird} set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final PhotoLowerThirdFragment newInstance(PhotoLowerThird lowerThird) {
        return newInstance(PhotoLowerThirdFragment.class, lowerThird);
    }

    /*
     * Fragment Events
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must come first, because it inflates the view that the icon lookup
        // searches.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        /*
         * Icon for Photo Lower Third
         */
        ImageView imageViewTypeIcon = (ImageView) view.findViewById(R.id.awe_lowerthird_type_icon);
        // The type icon is optional in the layout, and when it is absent this step is skipped.
        if (imageViewTypeIcon != null) {
            imageViewTypeIcon.setImageResource(R.drawable.ic_photo);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBackgroundView().setOnClickListener(mOnClickListener);
        // This is set on each resume, and the same listener instance replaces itself, so each tap
        // posts one action.
        getThumbnailImageView().setOnClickListener(mOnClickListener);
    }

    @Override
    protected void populateViews() {
        PhotoLowerThird lowerThird = getLowerThird();

        // Without image info the thumbnail is hidden and no image request is made.
        if (getThumbnailImageView() != null && lowerThird.getImageInfo() != null) {
            getImageManager().getImage(lowerThird.getImageInfo().getUrl(),
                    new BRImageRunnable(getThumbnailImageView()));
            getThumbnailImageView().setVisibility(View.VISIBLE);
        } else {
            getThumbnailImageView().setVisibility(View.GONE);
        }
        if (getTitleTextView() != null) {
            getTitleTextView().setText(lowerThird.getTitle());
        }
        if (getMessageTextView() != null) {
            getMessageTextView().setText(lowerThird.getCaption());
        }
    }
}
