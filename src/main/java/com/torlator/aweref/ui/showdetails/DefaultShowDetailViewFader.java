/*
 * Fades the show detail header as its container scrolls. onBindView looks up the views once.
 * onContainerScroll turns the scroll offset into an alpha, always applies it to the image, and
 * applies it to the text and info views only while the description is hidden. onDescriptionToggled
 * sets those views to full opacity when the description is expanded and back to the last scroll
 * alpha when it collapses. Any view that is not found stays null and is skipped.
 */
package com.torlator.aweref.ui.showdetails;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.aweref.R;

public class DefaultShowDetailViewFader implements ShowDetailViewFader {
    private TextView mSnipe;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mAiringInfo;
    private TextView mDescription;
    private ViewGroup mTopContainer;
    private ImageView mImageView;
    private View mShowInfoToggle;
    private ViewGroup mShowInfoContainer;
    /**
     * Last alpha computed from scrolling, kept so that collapsing the description can restore it;
     * it starts fully opaque.
     */
    private float mCurrentAlpha = 1f;

    @Override
    public void onBindView(final View rootView) {
        mSnipe = (TextView) rootView.findViewById(R.id.show_detail_featured_snipe);
        mTitle = (TextView) rootView.findViewById(R.id.show_detail_featured_title);
        mSubTitle = (TextView) rootView.findViewById(R.id.awe_txt_sub_title);
        mAiringInfo = (TextView) rootView.findViewById(R.id.awe_txt_airing_information);
        mDescription = (TextView) rootView.findViewById(R.id.awe_txt_content_description);
        mImageView = (ImageView) rootView.findViewById(R.id.awe_image);
        mShowInfoToggle = rootView.findViewById(R.id.show_info_toggle);
        mShowInfoContainer = (ViewGroup) rootView.findViewById(R.id.show_info_container);
        mTopContainer = (ViewGroup) rootView.findViewById(R.id.top_show_detail_container);
    }

    @Override
    public void onDescriptionToggled(final boolean isExpanded) {
        applyAlpha(isExpanded ? 1f : mCurrentAlpha);
    }

    @Override
    public void onContainerScroll(final View animatedView, final int diff) {
        // Alpha is 1 minus the scroll offset as a fraction of the top container's height, clamped
        // at 0; with no container the height is taken as 1. For example, height 400 and diff 100
        // give 0.75, which squaring below turns into 0.5625.
        float alpha = Math.max((1f - (float) diff * 1f / (mTopContainer == null ? 1f :
                (float) mTopContainer.getHeight())), 0);

        // Nonlinear alpha fade:
        mCurrentAlpha = (float) Math.pow(alpha, 2);
        setViewAlpha(mImageView, mCurrentAlpha);

        // While the description is expanded, the text views keep the full opacity set by
        // onDescriptionToggled, and only the image fades.
        if(!isContentDescriptionExpanded()) {
            applyAlpha(mCurrentAlpha);
        }
    }

    protected boolean isContentDescriptionExpanded() {
        // Expanded means the description view was found and is currently visible.
        return mDescription != null && mDescription.getVisibility() == View.VISIBLE;
    }

    protected void applyAlpha(final float alpha) {
        setViewAlpha(mSnipe, alpha);
        setViewAlpha(mTitle, alpha);
        setViewAlpha(mSubTitle, alpha);
        setViewAlpha(mAiringInfo, alpha);
        setViewAlpha(mShowInfoToggle, alpha);
        setViewAlpha(mShowInfoContainer, alpha);
    }

    protected void setViewAlpha(final View v, final float alpha) {
        // Views missing from the bound layout are null and are simply skipped.
        if(v != null) {
            v.setAlpha(alpha);
        }
    }
}
