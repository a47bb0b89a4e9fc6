/*
 * Shows a gallery lower third on the shared base layout. It reuses the base inflation, then
 * indents the background, puts a stack backdrop behind the thumbnail and sets a photo type icon.
 * populateViews shows only the gallery's first photo and its title. A tap on the background or
 * thumbnail posts a GalleryLowerThirdAction for the current gallery to the shared
 * LowerThirdActionManager.
 */
package com.torlator.awe.lowerthird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.lowerthird.action.GalleryLowerThirdAction;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.images.ir.BRImageRunnable;

/**
 * A fragment representing a {@link GalleryLowerThird} lower third that is
 * displayed to the user.
 * 
 */
public class GalleryLowerThirdFragment extends BaseLowerThirdFragment<GalleryLowerThird> {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LowerThirdActionManager.getInstance().post(new GalleryLowerThirdAction(getLowerThird()));
        };
    };

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link GalleryLowerThirdFragment} with a
     * {@link GalleryLowerThird} set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final GalleryLowerThirdFragment newInstance(GalleryLowerThird lowerThird) {
        return newInstance(GalleryLowerThirdFragment.class, lowerThird);
    }

    /*
     * Fragment Events
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run first, because the base call inflates the layout and assigns the view
        // fields behind getBackgroundView and getThumbnailImageView. It has also already run
        // populateViews.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.7 becomes
        // 12.
        int padding = (int) getResources().getDimension(R.dimen.lowerthird_gallery_padding);

        // Setup the background view to be clickable
        View backgroundView = getBackgroundView();
        backgroundView.setOnClickListener(mOnClickListener);
        // The left margin is only set when the layout params support margins, and requestLayout
        // makes the new margin take effect.
        if (backgroundView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams();
            params.setMargins(padding, 0, 0, 0);
            backgroundView.requestLayout();
        }

        // Adjust the layout for a gallery
        ImageView imageViewGallery = getThumbnailImageView();
        imageViewGallery.setOnClickListener(mOnClickListener);
        imageViewGallery.setBackgroundResource(R.drawable.lower_third_gallery_stack_bg);
        // Negative left and top padding with positive right and bottom moves the content area up
        // and left by the padding; for example, 8 gives (-8, -8, 8, 8).
        imageViewGallery.setPadding(-padding, -padding, padding, padding);

        /*
         * Icon for Gallery Lower Third
         */
        ImageView imageViewTypeIcon = (ImageView) view.findViewById(R.id.awe_lowerthird_type_icon);
        // The type icon is optional in the layout, so it is only set when found.
        if (imageViewTypeIcon != null) {
            imageViewTypeIcon.setImageResource(R.drawable.ic_photo);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are already set in onCreateView, so setting the same instance again here
        // just replaces it.
        getBackgroundView().setOnClickListener(mOnClickListener);
        getThumbnailImageView().setOnClickListener(mOnClickListener);
    }

    @Override
    protected void populateViews() {
        GalleryLowerThird lowerThird = getLowerThird();

        // This needs a non-null, non-empty photo list; otherwise the thumbnail is hidden.
        if (getThumbnailImageView() != null && lowerThird.getPhotos() != null
                && lowerThird.getPhotos().size() > 0) {
            // Only the first photo is shown.
            getImageManager().getImage(lowerThird.getPhotos().get(0).getImageInfo().getUrl(),
                    new BRImageRunnable(getThumbnailImageView()));
            getThumbnailImageView().setVisibility(View.VISIBLE);
        } else {
            getThumbnailImageView().setVisibility(View.GONE);
        }
        if (getTitleTextView() != null) {
            // Only the title is filled; the message view keeps whatever the layout defines.
            getTitleTextView().setText(lowerThird.getTitle());
        }
    }
}
